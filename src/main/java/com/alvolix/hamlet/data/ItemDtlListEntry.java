package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "items" array of cvs/orderdtl, null when the key is absent.
 */
public class ItemDtlListEntry extends BaseEntry {

	@SerializedName("items")
	public List<ItemDtlEntry> items;

}
