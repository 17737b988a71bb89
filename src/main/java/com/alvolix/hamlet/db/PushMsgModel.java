/*
 * Holds one PushMsg row in memory and converts it to ContentValues for writing. PushMsgDAO builds
 * it from a cursor using the constructor that takes an _id.
 */
package com.alvolix.hamlet.db;

import android.content.ContentValues;

public class PushMsgModel {
	private long _id;
	private String type_id;
	private String type;
	private String status;
	private String last_date;

	/**
	 * Leaves _id at its default of 0; getContentValues never writes _id in any case.
	 */
	public PushMsgModel(String type_id, String type, String status,
			String last_date) {
		super();
		this.type_id = type_id;
		this.type = type;
		this.status = status;
		this.last_date = last_date;
	}

	public PushMsgModel(long _id, String type_id, String type, String status,
			String last_date) {
		super();
		this._id = _id;
		this.type_id = type_id;
		this.type = type;
		this.status = status;
		this.last_date = last_date;
	}

	/**
	 * Puts the four data fields under their column names and leaves _id out, so the same values
	 * can serve an insert or an update without writing the key column.
	 */
	public ContentValues getContentValues() {
		ContentValues val = new ContentValues();
		val.put("last_date", last_date);
		val.put("status", status);
		val.put("type", type);
		val.put("type_id", type_id);
		return val;
	}

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLast_date() {
		return last_date;
	}

	public void setLast_date(String last_date) {
		this.last_date = last_date;
	}

	@Override
	public String toString() {
		return "PushMsgModel [_id=" + _id + ", type_id=" + type_id + ", type="
				+ type + ", status=" + status + ", last_date=" + last_date
				+ "]";
	}
	
	
}
