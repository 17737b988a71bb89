package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/bindmob. Both the user and the zone are optional and stay null when absent.
 */
public class BoundPhoneNumberEntry extends BaseEntry {

	@SerializedName("user")
	public UserLoginEntry uEntry;

	@SerializedName("zone")
	public ZoneEntry zEntry;

}
