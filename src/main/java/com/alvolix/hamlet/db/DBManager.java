/*
 * Keeps app data in one SQLite file with three tables, each keyed by a text primary key, so every
 * insert here replaces any older row with the same key instead of failing. One shared instance per
 * application context holds a DBOpenHelper, which creates the tables when the file is first made.
 * Each read or write asks the helper for a database, so nothing has to be opened beforehand.
 * Callers pass ready ContentValues for pushes and red-dot times, while cached data is wrapped here
 * from a key and bytes.
 */
package com.alvolix.hamlet.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alvolix.hamlet.model.PushModel;
import com.alvolix.hamlet.model.RedMsgModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用数据库：未展示的推送（PushModel）、发现页红点时间（RedMsgModel）和按键缓存的接口数据。
 */
public class DBManager {

	private static final String DB_NAME = "hamlet_app.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file; raising it makes
	 * onUpgrade run on existing files.
	 */
	private static final int DB_VERSION = 1;

	private static final String TABLE_PUSH = "push_msg";
	private static final String TABLE_RED_MSG = "red_msg";
	private static final String TABLE_CACHE = "cache_data";
	private static final String CACHE_KEY = "_key";
	private static final String CACHE_DATA = "data";

	private static DBManager sInstance;

	private Context mContext;
	private DBOpenHelper mHelper;

	private DBManager(Context context) {
		mContext = context;
		mHelper = new DBOpenHelper(context);
	}

	/**
	 * 取单例，绑定到 context 所属的 Application；release() 后再取会重新打开。
	 */
	public static synchronized DBManager getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// Comparing application contexts means a call from any Activity of the same process gets
		// the same instance. A different application context replaces it, and the old helper is
		// closed first.
		if (sInstance == null || sInstance.mContext != appContext) {
			if (sInstance != null)
				sInstance.mHelper.close();
			sInstance = new DBManager(appContext);
		}
		return sInstance;
	}

	/** 关闭数据库并释放单例 */
	public synchronized void release() {
		mHelper.close();
		// Clears the shared reference only while it still points here, so releasing an instance
		// that getInstance already replaced leaves the newer one in place.
		if (sInstance == this)
			sInstance = null;
	}

	/** 保存一条推送，同一 _id 覆盖旧的 */
	public void insertPushModle(ContentValues values) {
		mHelper.getWritableDatabase().insertWithOnConflict(TABLE_PUSH, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 按保存顺序取出全部推送 */
	public List<PushModel> selectPushModel() {
		List<PushModel> list = new ArrayList<PushModel>();
		Cursor cursor = mHelper.getReadableDatabase().query(TABLE_PUSH, null, null, null, null, null,
				"rowid");
		try {
			while (cursor.moveToNext()) {
				list.add(PushModel.getModelFromCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public void deletePushModel(String whereClause, String[] whereArgs) {
		// A null whereClause deletes every push.
		mHelper.getWritableDatabase().delete(TABLE_PUSH, whereClause, whereArgs);
	}

	/** 保存红点时间，同一 _id 覆盖旧的 */
	public void insertRedMsgModle(ContentValues values) {
		mHelper.getWritableDatabase().insertWithOnConflict(TABLE_RED_MSG, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 取某用户（_id 为用户 id）的红点时间 */
	public List<RedMsgModel> selectRedMsgModel(String _id) {
		List<RedMsgModel> list = new ArrayList<RedMsgModel>();
		Cursor cursor = mHelper.getReadableDatabase().query(TABLE_RED_MSG, null, RedMsgModel.ID + "=?",
				new String[] { _id }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				list.add(RedMsgModel.getModelFromCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public void deleteRedMsgModel(String whereClause, String[] whereArgs) {
		mHelper.getWritableDatabase().delete(TABLE_RED_MSG, whereClause, whereArgs);
	}

	/** 按 key 缓存一段数据（如接口返回的原始内容），覆盖旧值 */
	public void saveCacheData(String key, byte[] data) {
		ContentValues values = new ContentValues();
		values.put(CACHE_KEY, key);
		values.put(CACHE_DATA, data);
		mHelper.getWritableDatabase().insertWithOnConflict(TABLE_CACHE, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 取 key 对应的缓存，没有时返回 null */
	public byte[] getCacheData(String key) {
		Cursor cursor = mHelper.getReadableDatabase().query(TABLE_CACHE, new String[] { CACHE_DATA },
				CACHE_KEY + "=?", new String[] { key }, null, null, null);
		try {
			// CACHE_KEY is the primary key, so at most one row matches; the blob is read before
			// the finally block closes the cursor.
			return cursor.moveToFirst() ? cursor.getBlob(0) : null;
		} finally {
			cursor.close();
		}
	}

	private static class DBOpenHelper extends SQLiteOpenHelper {

		DBOpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file does not exist yet.
			db.execSQL("CREATE TABLE " + TABLE_PUSH + " (" + PushModel.ID + " TEXT PRIMARY KEY, "
					+ PushModel.PUSH_JSON + " TEXT)");
			db.execSQL("CREATE TABLE " + TABLE_RED_MSG + " (" + RedMsgModel.ID + " TEXT PRIMARY KEY, "
					+ RedMsgModel.STORE_TIME + " TEXT, " + RedMsgModel.MARKET_TIME + " TEXT)");
			db.execSQL("CREATE TABLE " + TABLE_CACHE + " (" + CACHE_KEY + " TEXT PRIMARY KEY, "
					+ CACHE_DATA + " BLOB)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
