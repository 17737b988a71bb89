/*
 * Models one post in the neighbour circle feed. Gson fills the public fields from the JSON keys
 * named in each annotation. The two private display values are not tied to any annotated key.
 * Callers fill them through setCreatedTime and setImgUrls, and read them back through the getters,
 * which return null if the setters were never called.
 */
package com.alvolix.hamlet.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public class NeighborCircleEntry implements Serializable {

	@SerializedName("id")
	public int id;

	@SerializedName("zid")
	public int zid;

	@SerializedName("uid")
	public int uid;

	@SerializedName("type")
	public int type;

	@SerializedName("title")
	public String title;

	@SerializedName("content")
	public String content;

	@SerializedName("images")
	public String images;

	@SerializedName("status")
	public int status;

	@SerializedName("likes")
	public int likes;

	@SerializedName("comments")
	public int comments;

	@SerializedName("nickname")
	public String nickname;

	@SerializedName("headimg")
	public String headimg;

	@SerializedName("zname")
	public String zname;

	@SerializedName("modified")
	public long modified;

	@SerializedName("created")
	public long created;

	public boolean isLike = false;// 是否已赞过

	private String createdTime; // 显示
	private String[] imgUrls;

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long created) {

		// PrettyTime formats the Date relative to the current clock. The result changes with the
		// time of the call, and the value is not refreshed later.
		PrettyTime p = new PrettyTime();
		// Every space is removed from the phrase so it shows as one run of text. The Date
		// constructor reads created as milliseconds since the epoch.
		String time = p.format(new Date(created)).replace(" ", "");
		this.createdTime = time;
	}

	public void setImgUrls(String images) {
		// A null or empty string returns without touching imgUrls, so an earlier result stays.
		// Otherwise the string is split on commas: "a.jpg,b.jpg" gives two entries, and
		// String.split drops trailing empty entries.
		if (!TextUtils.isEmpty(images)) {
			imgUrls = images.split(",");
		}
	}

	public String[] getImgUrls() {
		return imgUrls;
	}

}
