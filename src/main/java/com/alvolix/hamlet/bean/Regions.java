/*
 * Parses the region reply into an array of Region from "regions", each holding an id and a name.
 * The array is null, not empty, when the key is missing.
 */
package com.alvolix.hamlet.bean;

import com.alvolix.hamlet.bean.base.CommonBaseBean;
import com.alvolix.hamlet.bean.base.Region;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * util/region: the cities or districts under "regions".
 */
public class Regions extends CommonBaseBean {
	private static final String FIELD_REGIONS = "regions";

	/**
	 * Kept as an array, not a List, so toString needs Arrays.toString to print its entries.
	 */
	@SerializedName(FIELD_REGIONS)
	private Region[] regions;

	public Region[] getRegions() {
		return regions;
	}

	@Override
	public String toString() {
		return "Regions [regions=" + Arrays.toString(regions) + "]";
	}
}
