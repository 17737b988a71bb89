package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response base: the result code and the request's transaction.
 */
public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String transaction;
}
