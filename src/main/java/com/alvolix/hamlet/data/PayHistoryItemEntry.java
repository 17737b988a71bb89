/*
 * Maps one payment log item. It does not extend BaseEntry, and it adds paytype. Here created and
 * modified are longs, whereas PayEntry keeps them as strings.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

public class PayHistoryItemEntry {

	@SerializedName("builarea")
	public int builarea;

	@SerializedName("building")
	public String building;

	@SerializedName("created")
	public long created;

	@SerializedName("etime")
	public long etime;

	@SerializedName("id")
	public int id;

	@SerializedName("mobile")
	public String mobile;

	@SerializedName("modified")
	public long modified;

	@SerializedName("opid")
	public int opid;

	@SerializedName("orderno")
	public String orderno;

	@SerializedName("paytype")
	public int paytype;

	/**
	 * Propfee is an int in this class. A JSON value such as 12.5 makes Gson throw here, while
	 * PayEntry accepts it as a double.
	 */
	@SerializedName("propfee")
	public int propfee;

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
