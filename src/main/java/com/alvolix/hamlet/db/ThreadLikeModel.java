package com.alvolix.hamlet.db;

import android.content.ContentValues;

/**
 * One ThreadLike row: whether the user liked a post ("1") or not ("0") on the day last_date
 * ("yyyyMMdd", server day).
 */
public class ThreadLikeModel {
	private long _id;
	private String thread_id;
	private String like_flag;
	private String last_date;
	private String user_id;

	/**
	 * Leaves _id at 0; use for rows not yet inserted.
	 */
	public ThreadLikeModel(String thread_id, String like_flag, String last_date, String user_id) {
		this.thread_id = thread_id;
		this.like_flag = like_flag;
		this.last_date = last_date;
		this.user_id = user_id;
	}

	public ThreadLikeModel(long _id, String thread_id, String like_flag, String last_date,
			String user_id) {
		this(thread_id, like_flag, last_date, user_id);
		this._id = _id;
	}

	/**
	 * _id is left out, so the database assigns it.
	 */
	public ContentValues getContentValues() {
		ContentValues val = new ContentValues();
		val.put("thread_id", thread_id);
		val.put("like_flag", like_flag);
		val.put("last_date", last_date);
		val.put("user_id", user_id);
		return val;
	}

	public String getThread_id() {
		return thread_id;
	}

	public String getLike_flag() {
		return like_flag;
	}

	public String getLast_date() {
		return last_date;
	}

	@Override
	public String toString() {
		return "ThreadLikeModel [_id=" + _id + ", thread_id=" + thread_id + ", like_flag="
				+ like_flag + ", last_date=" + last_date + ", user_id=" + user_id + "]";
	}
}
