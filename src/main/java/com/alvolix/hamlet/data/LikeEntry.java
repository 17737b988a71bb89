package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of thread/like: the new like count of the post.
 */
public class LikeEntry extends BaseEntry {

	@SerializedName("likes")
	public int likes;

}
