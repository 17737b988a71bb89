/*
 * Maps one push row, an id and its raw JSON text, between Cursor reads and ContentValues writes,
 * using the shared column-name constants.
 */
package com.alvolix.hamlet.model;

import android.content.ContentValues;
import android.database.Cursor;

public class PushModel {

	public static final String ID = "_id";
	public static final String PUSH_JSON = "push_json";
	public String _id;
	public String push_json;

	public PushModel(final String _id, final String pus_json) {
		this._id = _id;
		this.push_json = pus_json;
	}

	/**
	 * The cursor must already sit on a row that includes both columns. For a column the query did
	 * not project, getColumnIndex gives -1.
	 */
	public static PushModel getModelFromCursor(final Cursor cursor) {

		final String _id = cursor.getString(cursor.getColumnIndex(ID));
		final String push_json = cursor.getString(cursor.getColumnIndex(PUSH_JSON));
		return new PushModel(_id, push_json);
	}

	public static ContentValues getContentValues(final String _id, final String json) {

		final ContentValues contentValues = new ContentValues();
		contentValues.put(ID, _id);
		contentValues.put(PUSH_JSON, json);
		return contentValues;
	}
}
