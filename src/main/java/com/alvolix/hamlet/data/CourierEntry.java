package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

/**
 * The courier of an order being delivered (cvs/courier).
 */
public class CourierEntry extends BaseEntry {

	@SerializedName("name")
	public String name;

	@SerializedName("mobile")
	public String mobile;

}
