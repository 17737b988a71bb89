/*
 * Maps one city or district of the region reply to an id and a display name, both kept as strings.
 */
package com.alvolix.hamlet.bean.base;

import com.google.gson.annotations.SerializedName;

/**
 * 城市或区域 of util/region.
 */
public class Region {
	private static final String FIELD_ID = "id";
	private static final String FIELD_NAME = "name";

	@SerializedName(FIELD_ID)
	private String id;

	@SerializedName(FIELD_NAME)
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "Region [id=" + id + ", name=" + name + "]";
	}
}
