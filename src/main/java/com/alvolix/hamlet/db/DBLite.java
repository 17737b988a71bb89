/*
 * Keeps byte-array records for one tag in a table keyed by (tag, pos), with an in-memory list as
 * the working copy. loadData replaces the list from disk, the get, insert and delete methods
 * change only the list, and saveToDisk rewrites that tag's rows in one transaction as positions 0
 * to n-1. Unsaved edits are lost if loadData runs first. The single-blob methods share position 0
 * with the list, so saveToDisk(byte[]) overwrites the first record on disk.
 */
package com.alvolix.hamlet.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 按 tag 区分的本地记录库，存在 SQLite 表 dblite 中（每行一个 tag 下的一条记录，pos 为其顺序）。
 * 记录先由 loadData() 读入内存，增删后由 saveToDisk() 整体写回；
 * 也可以用 saveToDisk(byte[]) / getZoneData() 在一个 tag 下存取一整块原始数据。
 * 每次读写都打开并关闭数据库，不在实例之间保留状态。
 */
public class DBLite {

	private static final String DEFAULT_DB_NAME = "dblite.db";
	private static final int DB_VERSION = 1;

	private static final String TABLE = "dblite";
	private static final String COL_TAG = "tag";
	private static final String COL_POS = "pos";
	private static final String COL_DATA = "data";

	private Context mContext;
	private String mDbName;
	private String mTag;
	private ArrayList<DBRecordItem> mRecords = new ArrayList<DBRecordItem>();

	/**
	 * @param dbName 数据库文件名，null 时用默认库
	 * @param tag    记录分组名
	 */
	public DBLite(Context context, String dbName, String tag) {
		mContext = context;
		// Each dbName is a separate database file with its own dblite table.
		mDbName = dbName == null ? DEFAULT_DB_NAME : dbName;
		mTag = tag;
	}

	/** 从磁盘读入该 tag 的全部记录，按保存时的顺序。 */
	public void loadData() {
		// Cleared first, so loading twice does not append duplicate records.
		mRecords.clear();
		RecordOpenHelper helper = new RecordOpenHelper(mContext, mDbName);
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.query(TABLE, new String[] { COL_DATA }, COL_TAG + "=?",
					new String[] { mTag }, null, null, COL_POS);
			try {
				while (cursor.moveToNext()) {
					mRecords.add(new DBRecordItem(cursor.getBlob(0)));
				}
			} finally {
				cursor.close();
			}
		} finally {
			helper.close();
		}
	}

	public int getRecordSize() {
		return mRecords.size();
	}

	public DBRecordItem getRecord(int index) {
		return mRecords.get(index);
	}

	/** 删除内存中的第 index 条记录，其后的记录前移；saveToDisk() 后生效。 */
	public void deleteRecord(int index) {
		// index must be within 0 to size-1, or ArrayList throws IndexOutOfBoundsException.
		mRecords.remove(index);
	}

	/** 在 index 处插入记录；saveToDisk() 后生效。 */
	public void insertRecord(DBRecordItem record, int index) {
		// index may range from 0 to size; inserting at size appends.
		mRecords.add(index, record);
	}

	/** 用内存中的记录替换该 tag 在磁盘上的全部数据。 */
	public void saveToDisk() throws Exception {
		RecordOpenHelper helper = new RecordOpenHelper(mContext, mDbName);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// If any insert throws, endTransaction runs without setTransactionSuccessful and rolls
			// back, so the old rows stay.
			db.beginTransaction();
			try {
				// Deleting first drops rows beyond the new count: 5 saved records cut to 3 leave
				// no rows at positions 3 and 4.
				db.delete(TABLE, COL_TAG + "=?", new String[] { mTag });
				for (int i = 0; i < mRecords.size(); i++) {
					insertRow(db, i, mRecords.get(i).getData());
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			helper.close();
		}
	}

	/** 把一整块数据存为该 tag 的第一条（覆盖原有的第一条）。 */
	public void saveToDisk(byte[] data) {
		RecordOpenHelper helper = new RecordOpenHelper(mContext, mDbName);
		try {
			// There is no delete or transaction here: only the row at position 0 is replaced, and
			// the other positions are left as they are.
			insertRow(helper.getWritableDatabase(), 0, data);
		} finally {
			helper.close();
		}
	}

	/** 读出 saveToDisk(byte[]) 存的数据，没有时返回 null。 */
	public byte[] getZoneData() {
		RecordOpenHelper helper = new RecordOpenHelper(mContext, mDbName);
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.query(TABLE, new String[] { COL_DATA }, COL_TAG + "=?",
					new String[] { mTag }, null, null, COL_POS, "1");
			try {
				return cursor.moveToFirst() ? cursor.getBlob(0) : null;
			} finally {
				cursor.close();
			}
		} finally {
			helper.close();
		}
	}

	/** 删除该 tag 在磁盘上的全部数据。 */
	public void deleteData() {
		// The in-memory list is cleared too, so the instance matches the now-empty rows.
		mRecords.clear();
		RecordOpenHelper helper = new RecordOpenHelper(mContext, mDbName);
		try {
			helper.getWritableDatabase().delete(TABLE, COL_TAG + "=?", new String[] { mTag });
		} finally {
			helper.close();
		}
	}

	private void insertRow(SQLiteDatabase db, int pos, byte[] data) {
		ContentValues values = new ContentValues();
		values.put(COL_TAG, mTag);
		values.put(COL_POS, pos);
		values.put(COL_DATA, data);
		// CONFLICT_REPLACE replaces a row that has the same (tag, pos) instead of failing on the
		// primary key.
		db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Opens the named file and creates the dblite table on first use; with version 1 and an empty
	 * onUpgrade, the schema is created but not migrated.
	 */
	private static class RecordOpenHelper extends SQLiteOpenHelper {

		RecordOpenHelper(Context context, String name) {
			super(context, name, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The primary key on (tag, pos) makes each position unique within a tag.
			db.execSQL("CREATE TABLE " + TABLE + " (" + COL_TAG + " TEXT NOT NULL, " + COL_POS
					+ " INTEGER NOT NULL, " + COL_DATA + " BLOB, PRIMARY KEY (" + COL_TAG + ", "
					+ COL_POS + "))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
