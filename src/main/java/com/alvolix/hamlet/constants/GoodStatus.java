/*
 * Maps each flea-market review state's numeric id to its label: 0 under review, 1 passed, 2
 * failed.
 */
package com.alvolix.hamlet.constants;

/**
 * 跳蚤市场商品审核状态
 */
public enum GoodStatus {

	NO_CHECK(0, "审核中"),
	PASS_CHECK(1, "已通过"),
	NOT_PASS_CHECK(2, "审核失败");

	private int id;
	private String status;

	GoodStatus(int id, String status) {
		this.id = id;
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}
}
