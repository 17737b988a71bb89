package com.alvolix.hamlet.bean.base;

import com.google.gson.annotations.SerializedName;

/**
 * 我的消息: one of my posts that got likes or comments (user/message). The id is the post's id,
 * the image its first picture.
 */
public class Message {
	private static final String FIELD_ID = "id";
	private static final String FIELD_CONTENT = "content";
	private static final String FIELD_IMAGE = "image";
	private static final String FIELD_LIKES = "likes";
	private static final String FIELD_COMMENTS = "comments";

	@SerializedName(FIELD_ID)
	private String id;

	@SerializedName(FIELD_CONTENT)
	private String content;

	@SerializedName(FIELD_IMAGE)
	private String image;

	// 赞数
	@SerializedName(FIELD_LIKES)
	private int likes;

	// 评论数
	@SerializedName(FIELD_COMMENTS)
	private int comments;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public int getLikes() {
		return likes;
	}

	public int getComments() {
		return comments;
	}

	@Override
	public String toString() {
		return "Message [id=" + id + ", content=" + content + ", image="
				+ image + ", likes=" + likes + ", comments=" + comments + "]";
	}
}
