package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

/**
 * The saved delivery address of cvs/address. unit is optional and stays null when absent.
 */
public class AddressEntry extends BaseEntry {

	@SerializedName("building")
	public String building;

	@SerializedName("unit")
	public String unit;

	@SerializedName("room")
	public String room;

	@SerializedName("mobile")
	public String mobile;

	@Override
	public String toString() {
		return "AddressEntry{" +
				"building='" + building + '\'' +
				", unit='" + unit + '\'' +
				", room='" + room + '\'' +
				", mobile='" + mobile + '\'' +
				'}';
	}
}
