/*
 * Holds the payment log items that Gson reads from the "paylogs" key of a response.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayHistoryListEntry extends BaseEntry {

	@SerializedName("paylogs")
	public List<PayHistoryItemEntry> pList;

}
