/*
 * Wraps a page of neighbour circle posts read from the "threads" key, plus a "time" value, on top
 * of BaseEntry.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NeighborCircleListEntry extends BaseEntry {

	@SerializedName("time")
	public long time;

	@SerializedName("threads")
	public List<NeighborCircleEntry> tList;

}
