/*
 * Maps a row with an id and two time strings, store and market, between a Cursor and
 * ContentValues, keyed by the column constants.
 */
package com.alvolix.hamlet.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

public class RedMsgModel {
	public static final String ID = "_id";
	public static final String STORE_TIME = "store_time";
	public static final String MARKET_TIME = "market_time";
	public String _id;
	public String store_time;
	public String market_time;

	public RedMsgModel(final String _id, final String store_time, final String market_time) {
		this._id = _id;
		this.store_time = store_time;
		this.market_time = market_time;
	}

	/**
	 * Reads all three columns from the current row, so the query must project each of them.
	 */
	public static RedMsgModel getModelFromCursor(final Cursor cursor) {

		final String _id = cursor.getString(cursor.getColumnIndex(ID));
		final String store_time = cursor.getString(cursor.getColumnIndex(STORE_TIME));
		final String market_time = cursor.getString(cursor.getColumnIndex(MARKET_TIME));
		return new RedMsgModel(_id, store_time, market_time);
	}

	public static ContentValues getContentValues(final String _id, final String store_time, final String market_time) {

		final ContentValues contentValues = new ContentValues();
		contentValues.put(ID, _id);
		// Null or empty times are left out rather than written, so no assignment is made for those
		// columns. For example, id "5" with only store_time "x" yields two entries, _id and
		// store_time.
		if (!TextUtils.isEmpty(store_time)) {
			contentValues.put(STORE_TIME, store_time);
		}
		if (!TextUtils.isEmpty(market_time)) {
			contentValues.put(MARKET_TIME, market_time);
		}
		return contentValues;
	}
}
