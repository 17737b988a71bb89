/*
 * Carries a nested User object and a finish flag read from a response.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

public class SmsCodeEntry extends BaseEntry {

	@SerializedName("user")
	public User user;

	@SerializedName("finish")
	public boolean finish;

}
