package com.alvolix.hamlet.constant;

/**
 * 通知类型 handed to the notice and payment screens as the "type" extra (and read from a caller's
 * ?type=). The pay keys are the payment/list types, with "0" for all of them.
 */
public enum NoticeType {

	ALL_PAY("0"),
	PROPERTY_PAY("1"),
	HEAT_PAY("2"),
	PARK_PAY("3"),
	// 物业公告
	PROPERTY("4");

	private String key;

	NoticeType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
