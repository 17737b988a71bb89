/*
 * Holds the goods types of the item/tags reply, which Gson fills from the tags key; toString joins
 * them with the inherited BaseBean text.
 */
package com.alvolix.hamlet.bean.base;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * item/tags: the goods types of the flea market.
 */
public class Tags extends BaseBean {
	private static final String FIELD_TAGS = "tags";

	@SerializedName(FIELD_TAGS)
	private String[] tags;

	public String[] getTags() {
		return tags;
	}

	@Override
	public String toString() {
		return "Tags [tags=" + Arrays.toString(tags) + ", " + super.toString() + "]";
	}
}
