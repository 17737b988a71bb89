/*
 * Maps one payment record from JSON. Here created and modified are strings, while stime and etime
 * are longs. Propfee is a double but fee is an int. PayHistoryItemEntry uses many of the same keys
 * with different types, so the same JSON can parse into one class and fail in the other.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

public class PayEntry extends BaseEntry {

	@SerializedName("builarea")
	public int builarea;
	@SerializedName("building")
	public String building;

	@SerializedName("created")
	public String created;

	@SerializedName("etime")
	public long etime;

	@SerializedName("fee")
	public int fee;

	@SerializedName("id")
	public int id;

	@SerializedName("mobile")
	public String mobile;

	@SerializedName("modified")
	public String modified;

	@SerializedName("opid")
	public int opid;

	@SerializedName("orderno")
	public String orderno;

	@SerializedName("propfee")
	public double propfee;

	@SerializedName("room")
	public String room;

	@SerializedName("status")
	public int status;

	@SerializedName("stime")
	public long stime;

	@SerializedName("type")
	public int type;

	@SerializedName("uid")
	public int uid;

	@SerializedName("uname")
	public String uname;

	@SerializedName("unit")
	public String unit;
	@SerializedName("zid")
	public int zid;
}
