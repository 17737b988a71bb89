package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

/**
 * One of my posts that got likes or comments (user/message). id is the post id, image its first
 * picture.
 */
public class MessageNoticeEntry {

	@SerializedName("id")
	public int id;

	@SerializedName("content")
	public String content;

	@SerializedName("image")
	public String image;

	@SerializedName("likes")
	public int likes;

	@SerializedName("comments")
	public int comments;

}
