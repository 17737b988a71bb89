/*
 * Stores and reads rows of the ThreadLike table. insert and update pass ContentValues to the
 * database that BaseDAO opened. select maps each returned row to a ThreadLikeModel holding _id,
 * thread_id, like_flag, last_date and user_id.
 */
package com.alvolix.hamlet.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ThreadLikeDAO extends BaseDAO {
	public static final String TABLE = "ThreadLike";

	public ThreadLikeDAO(Context context) {
		super(context);
	}

	/**
	 * Returns the new row ID, or -1 when the insert fails.
	 */
	public long insert(ContentValues values) {
		long res = database.insert(TABLE, null, values);
		return res;
	}

	public List<ThreadLikeModel> select() {
		List<ThreadLikeModel> lits = select(null, null, null, null, null, null);
		return lits;
	}

	/**
	 * Any columns passed must cover those that getModelFromCursor reads. On an empty cursor,
	 * isAfterLast stays true after moveToFirst, so no rows means an empty list.
	 */
	public List<ThreadLikeModel> select(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		Cursor mCursor = database.query(TABLE, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		List<ThreadLikeModel> list = new ArrayList<ThreadLikeModel>();
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				ThreadLikeModel model = getModelFromCursor(mCursor);
				list.add(model);
				mCursor.moveToNext();
			}
			mCursor.close();
		}
		return list;
	}
	/**
	 * Returns the count of changed rows; whereArgs replace the ? marks in whereCaluse in order.
	 */
	public int update(ContentValues values, String whereCaluse,
			String[] whereArgs) {
		int res = database.update(TABLE, values, whereCaluse, whereArgs);
		return res;
	}
	public ThreadLikeModel getModelFromCursor(Cursor cursor){
		long _id=cursor.getLong(cursor.getColumnIndex("_id"));
		String thread_id=cursor.getString(cursor.getColumnIndex("thread_id"));
		String like_flag=cursor.getString(cursor.getColumnIndex("like_flag"));
		String last_date=cursor.getString(cursor.getColumnIndex("last_date"));
		String user_id=cursor.getString(cursor.getColumnIndex("user_id"));
		ThreadLikeModel model = new ThreadLikeModel(_id, thread_id, like_flag, last_date, user_id);
		return model;
	}
}
