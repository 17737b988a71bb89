package com.alvolix.hamlet.bean.base;

import com.google.gson.annotations.SerializedName;

/**
 * 跳蚤市场商品, one row of item/list. The price is in cents, times are epoch milliseconds, and
 * the status is a ProductManagmentListAda.Status value; all held as text.
 */
public class Item {
	private static final String FIELD_ID = "id";
	private static final String FIELD_TITLE = "title";
	private static final String FIELD_PRICE = "price";
	private static final String FIELD_IMG = "img";
	private static final String FIELD_STATUS = "status";
	private static final String FIELD_MODIFIED = "modified";

	@SerializedName(FIELD_ID)
	private String id;

	@SerializedName(FIELD_TITLE)
	private String title;

	@SerializedName(FIELD_PRICE)
	private String price;

	// 封面
	@SerializedName(FIELD_IMG)
	private String img;

	@SerializedName(FIELD_STATUS)
	private String status;

	@SerializedName(FIELD_MODIFIED)
	private String modified;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getImg() {
		return img;
	}

	public String getStatus() {
		return status;
	}

	public String getModified() {
		return modified;
	}

	@Override
	public String toString() {
		return "Item [id=" + id + ", title=" + title + ", price=" + price
				+ ", img=" + img + ", status=" + status + ", modified="
				+ modified + "]";
	}
}
