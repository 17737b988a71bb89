package com.alvolix.hamlet.uilayer;

/**
 * One goods row of the small market: what is shown, and how many of it are in the cart. The
 * price is in yuan (the server's cents divided by 100).
 */
public class GoodItem {
	private String id;
	private String name;
	private float price;
	private String imgUrl;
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

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
