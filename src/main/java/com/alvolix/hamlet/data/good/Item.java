package com.alvolix.hamlet.data.good;

import com.google.gson.annotations.SerializedName;

/**
 * A goods item of the mini market as cvs/itemlist sends it, with the count the buyer put in the
 * shopping cart. The server price is in cents; getPrice gives yuan.
 */
public class Item {

	@SerializedName("id")
	private String id;

	@SerializedName("title")
	private String title;

	@SerializedName("price")
	private float price;

	@SerializedName("img")
	private String img;

	private int count;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Unit price in yuan: 350 cents gives 3.5.
	 */
	public float getPrice() {
		return price / 100;
	}

	public String getImg() {
		return img;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
