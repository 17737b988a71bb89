/*
 * Minimal Gson-mapped base response with only errcode and errmsg, extended by GoodItemRes,
 * HomeRes, ContractRes and Threads.
 */
package com.alvolix.hamlet.bean.base;

import com.google.gson.annotations.SerializedName;

public class CommonBaseBean {
	private static final String FIELD_ERRCODE = "errcode";

	private static final String FIELD_ERRMSG = "errmsg";


	// 错误码
	@SerializedName(FIELD_ERRCODE)
	private String errCode;

	// 错误描述
	@SerializedName(FIELD_ERRMSG)
	private String errMsg;

	public String getErrCode() {
		return errCode;
	}

	/**
	 * The parameter keeps an m prefix but sets errCode.
	 */
	public void setErrCode(String mErrCode) {
		this.errCode = mErrCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String mErrMsg) {
		this.errMsg = mErrMsg;
	}

	@Override
	public String toString() {
		// The labels still read mErrCode and mErrMsg.
		return "CommonBaseBean [mErrCode=" + errCode
				+ ", mErrMsg=" + errMsg + "]";
	}
	
}
