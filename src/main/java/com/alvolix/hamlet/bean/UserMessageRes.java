/*
 * Parses the message reply into a count plus an array of Message rows, each one of my posts with
 * its like and comment counts.
 */
package com.alvolix.hamlet.bean;

import com.alvolix.hamlet.bean.base.CommonBaseBean;
import com.alvolix.hamlet.bean.base.Message;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * user/message: how many of my posts got likes or comments, and those posts.
 */
public class UserMessageRes extends CommonBaseBean {
	private static final String FIELD_TOTAL = "total";
	private static final String FIELD_MESSAGES = "messages";

	/**
	 * Zero when the key is absent, since an int field keeps its default.
	 */
	@SerializedName(FIELD_TOTAL)
	private int total;

	/**
	 * Null, not empty, when absent; Arrays.toString then prints "null".
	 */
	@SerializedName(FIELD_MESSAGES)
	private Message[] messages;

	public int getTotal() {
		return total;
	}

	public Message[] getMessages() {
		return messages;
	}

	@Override
	public String toString() {
		return "UserMessageRes [total=" + total + ", messages="
				+ Arrays.toString(messages) + "]";
	}
}
