package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of user/message: the message count and the "messages" array.
 */
public class MessageNoticeListEntry extends BaseEntry {

	@SerializedName("total")
	public int total;

	@SerializedName("messages")
	public List<MessageNoticeEntry> messages;

}
