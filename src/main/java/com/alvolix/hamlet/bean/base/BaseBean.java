/*
 * Gson-mapped base response holding the shared status fields: error code and message, server time,
 * coins, unpaid count, url, code and a finish flag, with subclasses adding their payload. Every
 * value is a String except mPayCount (int) and mFinish (boolean).
 */
package com.alvolix.hamlet.bean.base;

import com.google.gson.annotations.SerializedName;

public class BaseBean {
	/**
	 * The errcode and errmsg keys are also declared in CommonBaseBean, a separate base class that
	 * does not share code with this one.
	 */
	private static final String FIELD_ERRCODE = "errcode";
	private static final String FIELD_ERRMSG = "errmsg";
	private static final String FIELD_TIME = "time";
	private static final String FIELD_COINS = "coins";
	private static final String FIELD_PAYCOUNT = "paycount";
	private static final String FIELD_CODE = "code";
	private static final String FIELD_FINISH = "finish";

	// 地址
	private static final String FIELD_URL = "url";

	@SerializedName(FIELD_URL)
	private String mUrl;

	// 错误码
	@SerializedName(FIELD_ERRCODE)
	private String mErrCode;

	// 错误描述
	@SerializedName(FIELD_ERRMSG)
	private String mErrMsg;

	// 服务器时间
	@SerializedName(FIELD_TIME)
	private String mTime;
	// 返回生活币
	@SerializedName(FIELD_COINS)
	private String mCoins;

	// 未付款笔数
	@SerializedName(FIELD_PAYCOUNT)
	private int mPayCount;

	// status
	@SerializedName(FIELD_CODE)
	private String mCode;

	// status
	@SerializedName(FIELD_FINISH)
	private boolean mFinish;

	/**
	 * The error code is a String, so compare it with equals rather than ==.
	 */
	public String getmErrCode() {
		return mErrCode;
	}

	public void setmErrCode(String mErrCode) {
		this.mErrCode = mErrCode;
	}

	public String getmErrMsg() {
		return mErrMsg;
	}

	public void setmErrMsg(String mErrMsg) {
		this.mErrMsg = mErrMsg;
	}

	/**
	 * @return the mTime
	 */
	public String getmTime() {
		return mTime;
	}

	/**
	 * @param mTime
	 *            the mTime to set
	 */
	public void setmTime(String mTime) {
		this.mTime = mTime;
	}

	/**
	 * @return the mCoins
	 */
	public String getmCoins() {
		return mCoins;
	}

	/**
	 * @param mCoins
	 *            the mCoins to set
	 */
	public void setmCoins(String mCoins) {
		this.mCoins = mCoins;
	}

	/**
	 * @return the mUrl
	 */
	public String getmUrl() {
		return mUrl;
	}

	/**
	 * @param mUrl
	 *            the mUrl to set
	 */
	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	/**
	 * @return the mPayCount
	 */
	public int getmPayCount() {
		// Stays 0 when paycount is missing from the JSON.
		return mPayCount;
	}

	/**
	 * @param mPayCount
	 *            the mPayCount to set
	 */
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
	 * Named getmFinish rather than isFinish, and false when the finish key is absent.
	 */
	public boolean getmFinish() {
		return mFinish;
	}

	public void setmFinish(boolean mFinish) {
		this.mFinish = mFinish;
	}

	/**
	 * Lists every mapped field, which is useful for logging a whole response.
	 */
	@Override
	public String toString() {
		return "BaseBean [mErrCode=" + mErrCode + ", mErrMsg=" + mErrMsg
				+ ", mTime=" + mTime + ", mCoins=" + mCoins + ", mUrl=" + mUrl
				+ ", mPayCount=" + mPayCount + ", mCode=" + mCode
				+ ", mFinish=" + mFinish + "]";
	}

}
