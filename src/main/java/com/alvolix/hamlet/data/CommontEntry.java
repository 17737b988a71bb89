package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

/**
 * One comment of a post. refnick is the nickname of the commenter replied to, null for a plain
 * comment. created is in epoch milliseconds.
 */
public class CommontEntry {

	@SerializedName("id")
	public int id;

	@SerializedName("uid")
	public int uid;

	@SerializedName("content")
	public String content;

	@SerializedName("nickname")
	public String nickname;

	@SerializedName("headimg")
	public String headimg;

	@SerializedName("refnick")
	public String refnick;

	@SerializedName("created")
	public long created;

}
