package com.alvolix.hamlet.bean.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A named group of goods: one entry of cvs/itemlist's "data", or the whole cvs/orderdtl reply
 * (the order's goods under "items").
 */
public class GoodData extends CommonBaseBean {
	private static final String FIELD_NAME = "name";
	private static final String FIELD_ITEMS = "items";

	// 分组名称
	@SerializedName(FIELD_NAME)
	private String name;

	@SerializedName(FIELD_ITEMS)
	private List<GoodItem> items;

	public String getName() {
		return name;
	}

	public List<GoodItem> getItems() {
		return items;
	}

	@Override
	public String toString() {
		return "GoodData [name=" + name + ", items=" + items + "]";
	}
}
