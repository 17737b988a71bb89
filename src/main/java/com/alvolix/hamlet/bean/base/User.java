/*
 * Holds one community user's record as decoded from JSON by Gson. Each m-prefixed field is bound
 * to a JSON key through @SerializedName and one of the FIELD_ constants. cid and selectZoneBgImg
 * carry no annotation, so by default Gson matches them only by their own field names. Values are
 * kept as strings except the pay count and the finish flag. Plain getters and setters expose every
 * field; only the role and zone-name setters inspect their input, and toString prints the whole
 * record.
 */
package com.alvolix.hamlet.bean.base;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

/**
 * 社区村用户基本类
 * 
 */
public class User extends CommonBaseBean {

	/**
	 * Unlike the m-prefixed fields it has no key constant, so it is read and written only through
	 * getCid and setCid.
	 */
	private String cid;
	private static final String FIELD_NICKNAME = "nickname";
	private static final String FIELD_HEADIMG = "headimg";
	private static final String FIELD_ID = "id";
	private static final String FIELD_ROLE = "role";
	private static final String FIELD_ZID = "zid";
	private static final String FIELD_NAME = "name";
	private static final String FIELD_ZNAME = "zname";
	private static final String FIELD_BGIMG = "bgimg";
	private static final String FIELD_OID = "oid";
	private static final String FIELD_MOBILE = "mobile";
	private static final String FIELD_CITY = "city";
	private static final String FIELD_PROVINCE = "province";
	private static final String FIELD_LASTLNG = "lastlng";
	private static final String FIELD_SEX = "sex";
	private static final String FIELD_LASTLAT = "lastlat";
	private static final String FIELD_LASTIP = "lastip";
	private static final String FIELD_MODIFIED = "modified";
	private static final String FIELD_CREATED = "created";
	private static final String FIELD_UNIONID = "unionid";
	private static final String FIELD_STATUS = "status";
	private static final String FIELD_OZID = "ozid";
	private static final String FIELD_TIME = "time";
	private static final String FIELD_COINS = "coins";
	private static final String FIELD_URL = "url";
	private static final String FIELD_PAYCOUNT = "paycount";
	private static final String FIELD_CODE = "code";
	private static final String FIELD_FINISH = "finish";


	/**
	 * Gson writes these fields directly by reflection, so the setters below, including the two
	 * that log, are not run while a response is decoded.
	 */
	@SerializedName(FIELD_NICKNAME)
	private String mNickName;

	@SerializedName(FIELD_HEADIMG)
	private String mHeadImg;

	@SerializedName(FIELD_ID)
	private String mId;

	@SerializedName(FIELD_ROLE)
	private String mRole;

	@SerializedName(FIELD_ZID)
	private String mZid;

	@SerializedName(FIELD_NAME)
	private String mName;

	@SerializedName(FIELD_ZNAME)
	private String mZname;

	@SerializedName(FIELD_BGIMG)
	private String mBgImg;

	@SerializedName(FIELD_OID)
	private String mOid;

	@SerializedName(FIELD_MOBILE)
	private String mMobile;

	@SerializedName(FIELD_CITY)
	private String mCity;

	@SerializedName(FIELD_PROVINCE)
	private String mProvince;

	@SerializedName(FIELD_LASTLNG)
	private String mLastLng;

	@SerializedName(FIELD_SEX)
	private String mSex;

	@SerializedName(FIELD_LASTLAT)
	private String mLastLat;

	@SerializedName(FIELD_LASTIP)
	private String mLastIp;

	@SerializedName(FIELD_MODIFIED)
	private String mModified;

	@SerializedName(FIELD_CREATED)
	private String mCreated;

	@SerializedName(FIELD_UNIONID)
	private String mUnionId;

	@SerializedName(FIELD_STATUS)
	private String mStatus;

	@SerializedName(FIELD_OZID)
	private String mOzid;

	@SerializedName(FIELD_TIME)
	private String mTime;

	@SerializedName(FIELD_COINS)
	private String mCoins;

	@SerializedName(FIELD_URL)
	private String mUrl;

	/**
	 * Primitive int: if the JSON has no paycount key the field stays 0 rather than null, so a
	 * missing count and a zero count look the same.
	 */
	@SerializedName(FIELD_PAYCOUNT)
	private int mPayCount;

	@SerializedName(FIELD_CODE)
	private String mCode;

	/**
	 * Primitive boolean, so an absent finish key leaves it false.
	 */
	@SerializedName(FIELD_FINISH)
	private boolean mFinish;

	/**
	 * Not bound to a key constant; with Gson's default field naming it is filled only from a
	 * property named exactly selectZoneBgImg, otherwise only through its setter.
	 */
	private String selectZoneBgImg;

	public String getSelectZoneBgImg() {
		return selectZoneBgImg;
	}

	public void setSelectZoneBgImg(String selectZoneBgImg) {
		this.selectZoneBgImg = selectZoneBgImg;
	}

	public String getmNickName() {
		return mNickName;
	}

	public void setmNickName(String mNickName) {
		this.mNickName = mNickName;
	}

	public String getmHeadImg() {
		return mHeadImg;
	}

	public void setmHeadImg(String mHeadImg) {
		this.mHeadImg = mHeadImg;
	}

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmRole() {
		return mRole;
	}

	/**
	 * An empty or null role is only logged as an error, not rejected; the value is still stored,
	 * so callers reading getmRole must handle an empty role themselves.
	 */
	public void setmRole(String mRole) {
		if(TextUtils.isEmpty(mRole)){
			Log.e("User","权限为空");
		}
		this.mRole = mRole;
	}

	public String getmZid() {
		return mZid;
	}

	public void setmZid(String mZid) {
		this.mZid = mZid;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmZname() {
		return mZname;
	}

	/**
	 * Same pattern as setmRole: an empty zone name is logged but still assigned.
	 */
	public void setmZname(String mZname) {
		if(TextUtils.isEmpty(mZname)){
			Log.e("User","小区名字为空");
		}
		this.mZname = mZname;
	}

	public String getmBgImg() {
		return mBgImg;
	}

	public void setmBgImg(String mBgImg) {
		this.mBgImg = mBgImg;
	}

	public String getmOid() {
		return mOid;
	}

	public void setmOid(String mOid) {
		this.mOid = mOid;
	}

	public String getmMobile() {
		return mMobile;
	}

	public void setmMobile(String mMobile) {
		this.mMobile = mMobile;
	}

	public String getmCity() {
		return mCity;
	}

	public void setmCity(String mCity) {
		this.mCity = mCity;
	}

	public String getmModified() {
		return mModified;
	}

	public void setmModified(String mModified) {
		this.mModified = mModified;
	}

	public String getmProvince() {
		return mProvince;
	}

	public void setmProvince(String mProvince) {
		this.mProvince = mProvince;
	}

	public String getmLastLng() {
		return mLastLng;
	}

	public void setmLastLng(String mLastLng) {
		this.mLastLng = mLastLng;
	}

	public String getmSex() {
		return mSex;
	}

	public void setmSex(String mSex) {
		this.mSex = mSex;
	}

	public String getmCreated() {
		return mCreated;
	}

	public void setmCreated(String mCreated) {
		this.mCreated = mCreated;
	}

	public String getmLastLat() {
		return mLastLat;
	}

	public void setmLastLat(String mLastLat) {
		this.mLastLat = mLastLat;
	}

	public String getmLastIp() {
		return mLastIp;
	}

	public void setmLastIp(String mLastIp) {
		this.mLastIp = mLastIp;
	}

	public String getmUnionId() {
		return mUnionId;
	}

	public void setmUnionId(String mUnionId) {
		this.mUnionId = mUnionId;
	}

	public String getmStatus() {
		return mStatus;
	}

	public void setmStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	public String getmOzid() {
		return mOzid;
	}

	public void setmOzid(String mOzid) {
		this.mOzid = mOzid;
	}

	public String getmTime() {
		return mTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}

	public String getmCoins() {
		return mCoins;
	}

	public void setmCoins(String mCoins) {
		this.mCoins = mCoins;
	}

	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public int getmPayCount() {
		return mPayCount;
	}

	public void setmPayCount(int mPayCount) {
		this.mPayCount = mPayCount;
	}

	public String getmCode() {
		return mCode;
	}

	public void setmCode(String mCode) {
		this.mCode = mCode;
	}

	/**
	 * Returns false whenever finish was absent from the decoded JSON or never set.
	 */
	public boolean ismFinish() {
		return mFinish;
	}

	public void setmFinish(boolean mFinish) {
		this.mFinish = mFinish;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	/**
	 * Concatenates every field, including cid and selectZoneBgImg; a null field prints as the text
	 * null.
	 */
	@Override
	public String toString() {
		return "User [mNickName=" + mNickName + ", mHeadImg=" + mHeadImg
				+ ", mId=" + mId + ", mRole=" + mRole + ", mZid=" + mZid
				+ ", mName=" + mName + ", mZname=" + mZname + ", mBgImg="
				+ mBgImg + ", mOid=" + mOid + ", mMobile=" + mMobile
				+ ", mCity=" + mCity + ", mModified=" + mModified
				+ ", mProvince=" + mProvince + ", mLastLng=" + mLastLng
				+ ", mSex=" + mSex + ", mCreated=" + mCreated + ", mLastLat="
				+ mLastLat + ", mLastIp=" + mLastIp + ", mUnionId=" + mUnionId
				+ ", mStatus=" + mStatus + ", mOzid=" + mOzid + ", mTime="
				+ mTime + ", mCoins=" + mCoins + ", mUrl=" + mUrl
				+ ", mPayCount=" + mPayCount + ", mCode=" + mCode
				+ ", mFinish=" + mFinish + ", selectZoneBgImg="
				+ selectZoneBgImg + ", cid=" + cid + "]";
	}

}
