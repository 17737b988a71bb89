/*
 * Holds the notices that Gson reads from the "notices" key of a response.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoticeEntryList extends BaseEntry {

	@SerializedName("notices")
	public List<NoticeEntry> nList;

}
