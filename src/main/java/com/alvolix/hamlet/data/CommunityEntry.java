package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

/**
 * The current community from zone/info. An empty phone means repair service is not opened.
 */
public class CommunityEntry extends BaseEntry {

	@SerializedName("phone")
	public String phone;

}
