/*
 * Reads and writes the ZoneCache table, with extra select overloads that add a row limit and
 * DISTINCT to the usual query. getDistinctZoneIdColumn supplies a column list that covers exactly
 * what getModelFromCursor reads, so it can be passed to any select. update logs failures instead
 * of throwing them. As with the other DAOs, the database must be opened first.
 */
package com.alvolix.hamlet.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ZoneCacheDAO extends BaseDAO {
	public static final String TABLE = "ZoneCache";
	public ZoneCacheDAO(Context context) {
		super(context);
	}
	
	/**
	 * 获取不重复的zone_id及其它相关的字段
	 */
	public String[] getDistinctZoneIdColumn(){
		// These are the same five columns that getModelFromCursor reads, so a query using this
		// list maps without missing-column lookups.
		String[] columns = new String[]{
				"zone_id",
				"_id",
				"name",
				"last_date",
				"user_id"
		};
		return columns;
	}

	public long insert(ContentValues values) {
		long res = database.insert(TABLE, null, values);
		return res;
	}

	public List<ZoneCacheModel> select() {
		List<ZoneCacheModel> lits = select(null, null, null, null, null, null);
		return lits;
	}

	public List<ZoneCacheModel> select(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		Cursor mCursor = database.query(TABLE, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		List<ZoneCacheModel> list = new ArrayList<ZoneCacheModel>();
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				ZoneCacheModel model = getModelFromCursor(mCursor);
				list.add(model);
				mCursor.moveToNext();
			}
			mCursor.close();
		}
		return list;
	}
	
	public List<ZoneCacheModel> select(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy,String limit) {
		// limit is a LIMIT clause string such as "10", or "20,10" to skip 20 rows and take 10;
		// null means no limit.
		Cursor mCursor = database.query(TABLE, columns, selection,
				selectionArgs, groupBy, having, orderBy,limit);
		List<ZoneCacheModel> list = new ArrayList<ZoneCacheModel>();
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				ZoneCacheModel model = getModelFromCursor(mCursor);
				list.add(model);
				mCursor.moveToNext();
			}
			mCursor.close();
		}
		return list;
	}
	
	/**
	 * @param distinct 为true时去除重复的行
	 */
	public List<ZoneCacheModel> select(boolean distinct, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy,String limit) {
		// DISTINCT compares the whole selected column list, not one column, so a row is dropped
		// only when every requested column repeats.
		Cursor mCursor = database.query(distinct,TABLE, columns, selection,
				selectionArgs, groupBy, having, orderBy,limit);
		List<ZoneCacheModel> list = new ArrayList<ZoneCacheModel>();
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				ZoneCacheModel model = getModelFromCursor(mCursor);
				list.add(model);
				mCursor.moveToNext();
			}
			mCursor.close();
		}
		return list;
	}
	
	public int update(ContentValues values, String whereCaluse,
			String[] whereArgs) {
		// Starts at 0, so a failed update reports zero rows changed, the same value as an update
		// that matched nothing.
		int res=0;
		try {
			res = database.update(TABLE, values, whereCaluse, whereArgs);
		} catch (Exception e) {
			Log.e(TABLE,e.getMessage());
		}
		return res;
	}
	public ZoneCacheModel getModelFromCursor(Cursor cursor){
		long _id=cursor.getLong(cursor.getColumnIndex("_id"));
		String last_date=cursor.getString(cursor.getColumnIndex("last_date"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		String user_id=cursor.getString(cursor.getColumnIndex("user_id"));
		String zone_id=cursor.getString(cursor.getColumnIndex("zone_id"));
		ZoneCacheModel model = new ZoneCacheModel(_id, zone_id, name, user_id, last_date);
		return model;
	}
}
