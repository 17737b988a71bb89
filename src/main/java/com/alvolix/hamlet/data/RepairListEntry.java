/*
 * Holds the repairs list. Unlike most list wrappers here, it does not extend BaseEntry.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RepairListEntry {

	@SerializedName("repairs")
	public List<RepairEntry> repairs;

}
