package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

/**
 * The goods types of item/tags. getTags is null when the key is absent.
 */
public class TagsEntry extends BaseEntry {

	@SerializedName("tags")
	private String[] tags;

	public String[] getTags() {
		return tags;
	}

}
