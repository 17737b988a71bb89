/*
 * Holds a small user record. Here oid is an int, whereas UserLoginEntry keeps oid as a string.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

public class User {

	@SerializedName("coins")
	public int coins;
	@SerializedName("mobile")
	public String mobile;
	@SerializedName("modified")
	public long modified;
	@SerializedName("oid")
	public int oid;
	@SerializedName("role")
	public int role;

}
