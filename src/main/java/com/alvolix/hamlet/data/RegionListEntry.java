/*
 * Holds the regions that Gson reads from the "regions" key of a response.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegionListEntry extends BaseEntry {

	@SerializedName("regions")
	public List<RegionEntry> mList;
}
