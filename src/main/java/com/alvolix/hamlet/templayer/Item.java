package com.alvolix.hamlet.templayer;

/**
 * 购物车中的一种商品: what the list row showed, and how many are in the cart. The price is in
 * yuan.
 */
public class Item {
	private String id;
	private String name;
	private String img;
	private float price;
	private int count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/** 单价乘以数量 */
	public float getTotalPrice() {
		return price * count;
	}

	@Override
	public String toString() {
		return "Item [id=" + id + ", name=" + name + ", img=" + img
				+ ", price=" + price + ", count=" + count + "]";
	}
}
