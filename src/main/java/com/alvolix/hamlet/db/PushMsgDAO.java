/*
 * Stores and reads rows of the PushMsg table. insert and update pass ContentValues, such as those
 * from PushMsgModel.getContentValues, to the database that BaseDAO opened. select maps each
 * returned row to a PushMsgModel. Besides the no-argument form, only the six-argument select
 * overload exists here.
 */
package com.alvolix.hamlet.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class PushMsgDAO extends BaseDAO {
	public static final String TABLE = "PushMsg";

	public PushMsgDAO(Context context) {
		super(context);
	}

	public long insert(ContentValues values) {
		long res = database.insert(TABLE, null, values);
		return res;
	}

	public List<PushMsgModel> select() {
		List<PushMsgModel> lits = select(null, null, null, null, null, null);
		return lits;
	}

	/**
	 * The column set must include _id, type_id, type, status and last_date for getModelFromCursor;
	 * with no matching rows the loop never runs and the list comes back empty.
	 */
	public List<PushMsgModel> select(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		Cursor mCursor = database.query(TABLE, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		List<PushMsgModel> list = new ArrayList<PushMsgModel>();
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				PushMsgModel model = getModelFromCursor(mCursor);
				list.add(model);
				mCursor.moveToNext();
			}
			mCursor.close();
		}
		return list;
	}
	/**
	 * Returns how many rows were changed; whereArgs fill the ? marks in whereCaluse in order.
	 */
	public int update(ContentValues values, String whereCaluse,
			String[] whereArgs) {
		int res = database.update(TABLE, values, whereCaluse, whereArgs);
		return res;
	}
	public PushMsgModel getModelFromCursor(Cursor cursor){
		long _id=cursor.getLong(cursor.getColumnIndex("_id"));
		String type_id=cursor.getString(cursor.getColumnIndex("type_id"));
		String type=cursor.getString(cursor.getColumnIndex("type"));
		String status=cursor.getString(cursor.getColumnIndex("status"));
		String last_date=cursor.getString(cursor.getColumnIndex("last_date"));
		PushMsgModel model = new PushMsgModel(_id, type_id, type, status, last_date);
		return model;
	}
}
