package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "comments" array of comment/list maps to aList, which is null when the key is absent.
 */
public class CommontListEntry extends BaseEntry {

	@SerializedName("comments")
	public List<CommontEntry> aList;

}
