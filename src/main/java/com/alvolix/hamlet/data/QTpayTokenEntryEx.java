/*
 * Has the same shape as QTpayTokenEntry, but the token comes from the "order_token" key.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

public class QTpayTokenEntryEx extends BaseEntry {

	@SerializedName("order_token")
	public String order_token;

	@SerializedName("expire")
	public int expire;

}
