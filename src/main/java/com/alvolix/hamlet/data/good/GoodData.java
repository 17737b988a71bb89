package com.alvolix.hamlet.data.good;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One goods group of cvs/itemlist, such as "饮料", with its goods.
 */
public class GoodData {

	@SerializedName("name")
	public String name;

	@SerializedName("items")
	public List<Item> items;

}
