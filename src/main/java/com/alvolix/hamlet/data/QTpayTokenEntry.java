/*
 * Holds a token string and an integer expire value read from a response.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

public class QTpayTokenEntry extends BaseEntry {

	@SerializedName("token")
	public String token;

	@SerializedName("expire")
	public int expire;

}
