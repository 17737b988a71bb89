/*
 * Reads and writes rows of the NoticeTmp table through the database that BaseDAO opened. insert
 * and update pass ContentValues straight to SQLiteDatabase. Each select overload runs a query and
 * turns every cursor row into a NoticeTmpModel through getModelFromCursor. Every method needs
 * openToWrite or openToRead to have been called on this instance first.
 */
package com.alvolix.hamlet.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class NoticeTmpDAO extends BaseDAO {
	public static final String TABLE = "NoticeTmp";

	public NoticeTmpDAO(Context context) {
		super(context);
	}

	/**
	 * Returns the new row ID, or -1 when SQLiteDatabase.insert fails.
	 */
	public long insert(ContentValues values) {
		long res = database.insert(TABLE, null, values);
		return res;
	}

	/**
	 * Passing null for every argument fetches all columns and all rows, in the database's default
	 * order.
	 */
	public List<NoticeTmpModel> select() {
		List<NoticeTmpModel> lits = select(null, null, null, null, null, null);
		return lits;
	}

	/**
	 * The columns array must include every column that getModelFromCursor reads, or the lookups
	 * there get index -1; pass null to fetch all columns. On an empty result, moveToFirst fails
	 * and isAfterLast is already true, so the loop is skipped and an empty list comes back.
	 */
	public List<NoticeTmpModel> select(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		Cursor mCursor = database.query(TABLE, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		List<NoticeTmpModel> list = new ArrayList<NoticeTmpModel>();
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				NoticeTmpModel model = getModelFromCursor(mCursor);
				list.add(model);
				mCursor.moveToNext();
			}
			mCursor.close();
		}
		return list;
	}

	/**
	 * Works like the six-argument form with columns fixed to null, so every column is fetched and
	 * getModelFromCursor always finds its fields.
	 */
	public List<NoticeTmpModel> select(String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		Cursor mCursor = database.query(TABLE, null, selection, selectionArgs,
				groupBy, having, orderBy);
		List<NoticeTmpModel> list = new ArrayList<NoticeTmpModel>();
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				NoticeTmpModel model = getModelFromCursor(mCursor);
				list.add(model);
				mCursor.moveToNext();
			}
			mCursor.close();
		}
		return list;
	}
	/**
	 * Returns the number of rows changed; a null whereCaluse updates every row.
	 */
	public int update(ContentValues values, String whereCaluse,
			String[] whereArgs) {
		int res = database.update(TABLE, values, whereCaluse, whereArgs);
		return res;
	}
	public NoticeTmpModel getModelFromCursor(Cursor cursor){
		long _id=cursor.getLong(cursor.getColumnIndex("_id"));
		String comments=cursor.getString(cursor.getColumnIndex("comments"));
		String content=cursor.getString(cursor.getColumnIndex("content"));
		String created=cursor.getString(cursor.getColumnIndex("created"));
		String images=cursor.getString(cursor.getColumnIndex("images"));
		String likes=cursor.getString(cursor.getColumnIndex("likes"));
		String modified=cursor.getString(cursor.getColumnIndex("modified"));
		String name=cursor.getString(cursor.getColumnIndex("name"));
		String nickName=cursor.getString(cursor.getColumnIndex("nickName"));
		String notice_id=cursor.getString(cursor.getColumnIndex("notice_id"));
		String status=cursor.getString(cursor.getColumnIndex("status"));
		String title=cursor.getString(cursor.getColumnIndex("title"));
		String type=cursor.getString(cursor.getColumnIndex("type"));
		String uid=cursor.getString(cursor.getColumnIndex("uid"));
		String uuid=cursor.getString(cursor.getColumnIndex("uuid"));
		String zid=cursor.getString(cursor.getColumnIndex("zid"));
		String headImg=cursor.getString(cursor.getColumnIndex("headImg"));
		// Arguments follow the NoticeTmpModel constructor order, not the order in which the
		// columns were read above.
		NoticeTmpModel model = new NoticeTmpModel(_id, uuid, nickName, 
				content, zid, created, uid, comments, status, images, modified, 
				headImg, likes, notice_id, name, title, type);
		return model;
	}
}
