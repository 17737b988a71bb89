/*
 * Maps one community as the server sends it, with Gson filling each field from the key in its
 * FIELD_ constant, so a renamed server key needs only its constant changed. The same type also
 * carries a nested list of zones, so one class serves both single-zone replies and list replies.
 * Any key absent from a reply leaves its field null.
 */
package com.alvolix.hamlet.bean.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 小区. zone/select, zone/info and thread-less zone replies hold one zone at the top level;
 * zone/list holds the list under "zones".
 */
public class Zone extends BaseBean {
	private static final String FIELD_ID = "id";
	private static final String FIELD_NAME = "name";
	private static final String FIELD_CID = "cid";
	private static final String FIELD_CITY = "city";
	private static final String FIELD_REGION = "region";
	private static final String FIELD_ADDRESS = "address";
	private static final String FIELD_BGIMG = "bgimg";
	private static final String FIELD_PHONE = "phone";
	/**
	 * status is held as a String, so a check for the not-opened state compares it with the text
	 * "0", not the number 0.
	 */
	private static final String FIELD_STATUS = "status";
	private static final String FIELD_ZONES = "zones";

	@SerializedName(FIELD_ID)
	private String mId;

	@SerializedName(FIELD_NAME)
	private String mName;

	// 城市id
	@SerializedName(FIELD_CID)
	private String mCid;

	@SerializedName(FIELD_CITY)
	private String mCity;

	@SerializedName(FIELD_REGION)
	private String mRegion;

	@SerializedName(FIELD_ADDRESS)
	private String mAddress;

	// 小区背景图
	@SerializedName(FIELD_BGIMG)
	private String mBgImg;

	// 报修电话, empty when repair is not opened
	@SerializedName(FIELD_PHONE)
	private String mPhone;

	// 0 = 小区未开通
	@SerializedName(FIELD_STATUS)
	private String status;

	/**
	 * Each element is a full Zone of its own; in a single-zone reply the key is absent and this
	 * stays null.
	 */
	@SerializedName(FIELD_ZONES)
	private List<Zone> mZones;

	public String getmId() {
		return mId;
	}

	/**
	 * Only id and name have setters; the other fields have none and are filled through Gson.
	 */
	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmCid() {
		return mCid;
	}

	public String getmCity() {
		return mCity;
	}

	public String getmRegion() {
		return mRegion;
	}

	public String getmAddress() {
		return mAddress;
	}

	public String getmBgImg() {
		return mBgImg;
	}

	public String getmPhone() {
		return mPhone;
	}

	public String getStatus() {
		return status;
	}

	public List<Zone> getmZones() {
		return mZones;
	}

	@Override
	public String toString() {
		// Nested zones print through their own toString, so a list reply prints every child in
		// full, followed by the BaseBean text.
		return "Zone [mId=" + mId + ", mName=" + mName + ", mCid=" + mCid
				+ ", mCity=" + mCity + ", mRegion=" + mRegion + ", mAddress="
				+ mAddress + ", mBgImg=" + mBgImg + ", mPhone=" + mPhone
				+ ", status=" + status + ", mZones=" + mZones + ", "
				+ super.toString() + "]";
	}
}
