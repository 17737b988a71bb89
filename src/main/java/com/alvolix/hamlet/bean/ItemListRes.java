/*
 * Parses a page of flea-market goods into an Item array that Gson fills from "items". The array is
 * null, not empty, when the key is missing.
 */
package com.alvolix.hamlet.bean;

import com.alvolix.hamlet.bean.base.CommonBaseBean;
import com.alvolix.hamlet.bean.base.Item;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * item/list: one page of flea-market goods under "items".
 */
public class ItemListRes extends CommonBaseBean {
	private static final String FIELD_ITEMS = "items";

	@SerializedName(FIELD_ITEMS)
	private Item[] items;

	public Item[] getItems() {
		return items;
	}

	@Override
	public String toString() {
		// Arrays.toString prints each Item rather than the array's identity.
		return "ItemListRes [items=" + Arrays.toString(items) + "]";
	}
}
