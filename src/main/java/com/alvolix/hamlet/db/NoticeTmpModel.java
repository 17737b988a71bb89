/*
 * Holds one notice as plain strings plus the row id. It is filled either by the full constructor
 * or by the no-argument constructor and setters, and is turned into ContentValues for an insert
 * whose keys are the column names.
 */
package com.alvolix.hamlet.db;

import android.content.ContentValues;

/**
 * One NoticeTmp row: the notice the last home page showed, kept per device (uuid).
 */
public class NoticeTmpModel {
	/**
	 * Read only by toString; getContentValues never includes it.
	 */
	private long _id;
	private String uuid;
	private String nickName;
	private String content;
	private String zid;
	/**
	 * All values, including counts such as likes and comments, are kept as strings and not parsed
	 * here.
	 */
	private String created;
	private String uid;
	private String comments;
	private String status;
	private String images;
	private String modified;
	private String headImg;
	private String likes;
	private String notice_id;
	private String name;
	private String title;
	private String type;

	/**
	 * Leaves every field null and _id at 0 until the setters run.
	 */
	public NoticeTmpModel() {
	}

	/**
	 * Every argument after _id is a string, so the compiler cannot catch two that are swapped in a
	 * call. notice_id and name can only be set here, as they have no setters.
	 */
	public NoticeTmpModel(long _id, String uuid, String nickName, String content, String zid,
			String created, String uid, String comments, String status, String images,
			String modified, String headImg, String likes, String notice_id, String name,
			String title, String type) {
		this._id = _id;
		this.uuid = uuid;
		this.nickName = nickName;
		this.content = content;
		this.zid = zid;
		this.created = created;
		this.uid = uid;
		this.comments = comments;
		this.status = status;
		this.images = images;
		this.modified = modified;
		this.headImg = headImg;
		this.likes = likes;
		this.notice_id = notice_id;
		this.name = name;
		this.title = title;
		this.type = type;
	}

	/**
	 * _id is left out, so the database assigns it.
	 */
	public ContentValues getContentValues() {
		ContentValues val = new ContentValues();
		// Each key must match a column name of the table; a null field is stored as NULL.
		val.put("uuid", uuid);
		val.put("nickName", nickName);
		val.put("content", content);
		val.put("zid", zid);
		val.put("created", created);
		val.put("uid", uid);
		val.put("comments", comments);
		val.put("status", status);
		val.put("images", images);
		val.put("modified", modified);
		val.put("headImg", headImg);
		val.put("likes", likes);
		val.put("notice_id", notice_id);
		val.put("name", name);
		val.put("title", title);
		val.put("type", type);
		return val;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setZid(String zid) {
		this.zid = zid;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Lists every field, _id included.
	 */
	@Override
	public String toString() {
		return "NoticeTmpModel [_id=" + _id + ", uuid=" + uuid + ", nickName=" + nickName
				+ ", content=" + content + ", zid=" + zid + ", created=" + created + ", uid=" + uid
				+ ", comments=" + comments + ", status=" + status + ", images=" + images
				+ ", modified=" + modified + ", headImg=" + headImg + ", likes=" + likes
				+ ", notice_id=" + notice_id + ", name=" + name + ", title=" + title + ", type="
				+ type + "]";
	}
}
