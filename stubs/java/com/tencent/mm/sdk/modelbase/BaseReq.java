package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base: the transaction comes back on the response.
 */
public abstract class BaseReq {
	public String transaction;
}
