package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of auth/logout. A missing key reads as false, a failed logout.
 */
public class LogoutEntry extends BaseEntry {

	@SerializedName("logout")
	public boolean logout;

}
