package com.alvolix.hamlet.constant;

/**
 * 用户身份, as the "role" text of the user. Any role other than ANONY is a verified resident.
 */
public enum Role {

	// 未认证
	ANONY("0"),
	// 业主
	OWNER("1");

	private String value;

	Role(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
