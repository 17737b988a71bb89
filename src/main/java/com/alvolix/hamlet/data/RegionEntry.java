/*
 * Holds one region with its id, its name and an isleaf flag. Unlike its list wrapper, it does not
 * extend BaseEntry.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

public class RegionEntry {

	@SerializedName("id")
	public int id;

	@SerializedName("name")
	public String name;

	@SerializedName("isleaf")
	public boolean isleaf;

}
