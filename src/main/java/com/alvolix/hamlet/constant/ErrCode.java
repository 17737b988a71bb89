package com.alvolix.hamlet.constant;

/**
 * Server errcodes the client acts on.
 */
public enum ErrCode {

	// 没有数据, e.g. no saved address yet
	NO_DATA("4000");

	private String code;

	ErrCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
