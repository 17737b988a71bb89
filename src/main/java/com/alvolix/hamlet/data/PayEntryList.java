/*
 * Holds the payment records that Gson reads from the "payments" key of a response.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayEntryList extends BaseEntry {

	@SerializedName("payments")
	public List<PayEntry> aList;

}
