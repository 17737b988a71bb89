/*
 * Parses the courier reply into CommonBaseBean's shared fields plus the courier's phone number
 * from "mobile", which stays null when that key is absent.
 */
package com.alvolix.hamlet.bean;

import com.alvolix.hamlet.bean.base.CommonBaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * cvs/courier: the courier delivering an order.
 */
public class CourierRes extends CommonBaseBean {
	private static final String FIELD_MOBILE = "mobile";

	@SerializedName(FIELD_MOBILE)
	private String mobile;

	public String getMobile() {
		return mobile;
	}

	@Override
	public String toString() {
		return "CourierRes [mobile=" + mobile + ", " + super.toString() + "]";
	}
}
