/*
 * Parses the saved delivery address into building, unit and room strings. These sit on top of
 * CommonBaseBean's fields, which carry the errcode that tells whether an address exists.
 */
package com.alvolix.hamlet.bean.base;

import com.google.gson.annotations.SerializedName;

/**
 * 收货地址 of cvs/address. errcode ErrCode.NO_DATA means none is saved yet.
 */
public class Address extends CommonBaseBean {
	private static final String FIELD_BUILDING = "building";
	private static final String FIELD_UNIT = "unit";
	private static final String FIELD_ROOM = "room";

	// 楼号
	@SerializedName(FIELD_BUILDING)
	private String building;

	// 单元, optional
	@SerializedName(FIELD_UNIT)
	private String unit;

	// 门牌号
	@SerializedName(FIELD_ROOM)
	private String room;

	public String getBuilding() {
		return building;
	}

	public String getUnit() {
		return unit;
	}

	public String getRoom() {
		return room;
	}

	@Override
	public String toString() {
		// Includes super.toString so the shared fields, errcode among them, print too.
		return "Address [building=" + building + ", unit=" + unit + ", room="
				+ room + ", " + super.toString() + "]";
	}
}
