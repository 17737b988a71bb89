package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "items" array of item/list: the flea-market goods of the user.
 */
public class FItemListEntry extends BaseEntry {

	@SerializedName("items")
	public List<ReleaseGoodsEntry> items;

}
