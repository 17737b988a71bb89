/*
 * Maps one shop good from JSON: its id, title, integer price in cents, picture and, in order
 * details, the amount ordered.
 */
package com.alvolix.hamlet.bean.base;

import com.google.gson.annotations.SerializedName;

/**
 * 小卖部商品, as the server sends it. The price is in cents.
 */
public class GoodItem {
	private static final String FIELD_ID = "id";
	private static final String FIELD_TITLE = "title";
	private static final String FIELD_PRICE = "price";
	private static final String FIELD_IMG = "img";
	private static final String FIELD_AMOUNT = "amount";

	@SerializedName(FIELD_ID)
	private String id;

	@SerializedName(FIELD_TITLE)
	private String title;

	// 价格, 分
	@SerializedName(FIELD_PRICE)
	private int price;

	@SerializedName(FIELD_IMG)
	private String img;

	// 数量 (order details only)
	@SerializedName(FIELD_AMOUNT)
	private int amount;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * In cents, so 1250 stands for 12.50 in the main unit; divide by 100 to display it.
	 */
	public int getPrice() {
		return price;
	}

	public String getImg() {
		return img;
	}

	/**
	 * Zero for goods from the item list, where the key is absent, since an int field keeps its
	 * default.
	 */
	public int getAmount() {
		return amount;
	}

	@Override
	public String toString() {
		return "GoodItem [id=" + id + ", title=" + title + ", price=" + price
				+ ", img=" + img + ", amount=" + amount + "]";
	}
}
