package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

/**
 * A community (zone), as returned by zone/select and zone/info and listed under "zones". status 0
 * means the zone is not opened yet.
 */
public class ZoneEntry extends BaseEntry {

	@SerializedName("id")
	public int id;

	@SerializedName("name")
	public String name;

	@SerializedName("cid")
	public int cid;

	@SerializedName("rid")
	public int rid;

	@SerializedName("city")
	public String city;

	@SerializedName("region")
	public String region;

	@SerializedName("address")
	public String address;

	@SerializedName("bgimg")
	public String bgimg;

	@SerializedName("phone")
	public String phone;

	@SerializedName("status")
	public int status;

}
