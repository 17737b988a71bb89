/*
 * Holds the ZoneEntry items that Gson reads from the "zones" key of a response.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZoneListEntry extends BaseEntry{

	@SerializedName("zones")
	public List<ZoneEntry> aList;
	
	
}
