/*
 * Pairs each push message type number with the string resource for its title; the numbers fall in
 * bands: 1 to 3 business notices, 11 to 13 payment notices, 21 and 22 comments and likes.
 */
package com.alvolix.hamlet.constants;

import com.alvolix.hamlet.R;

/**
 * 推送消息类型: 业务通知(物业、供暖、停车)、缴费通知、评论与点赞
 */
public enum PushType {

	PROPERTY(1, R.string.property_notice),
	HEAT(2, R.string.heat_notice),
	PARK(3, R.string.park_notice),
	PROPERTY_PAY(11, R.string.property_fee),
	HEAT_PAY(12, R.string.warm_fee),
	PARK_PAY(13, R.string.parking_fee),
	COMMENT(21, R.string.comment_notice),
	CHEER(22, R.string.like_notice);

	private int type;
	private int titleId;

	PushType(int type, int titleId) {
		this.type = type;
		this.titleId = titleId;
	}

	public int getType() {
		return type;
	}

	/** 页面标题的字符串资源 */
	public int getTitleId() {
		return titleId;
	}
}
