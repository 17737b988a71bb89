package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

/**
 * One goods line of an order (cvs/orderdtl). price is in cents.
 */
public class ItemDtlEntry {

	@SerializedName("title")
	public String title;

	@SerializedName("amount")
	public int amount;

	@SerializedName("price")
	public float price;

	@SerializedName("img")
	public String img;

}
