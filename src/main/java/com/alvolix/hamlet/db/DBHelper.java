package com.alvolix.hamlet.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database of the DAOs: 常去小区 (ZoneCache), 推送消息 (PushMsg), 点赞记录 (ThreadLike),
 * and the last home page's notice and payments (NoticeTmp, PaymentTmp). Column names are the ones
 * each DAO reads; every value is text except payCount.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "hamlet.db";
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + ZoneCacheDAO.TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, zone_id TEXT, name TEXT, user_id TEXT, last_date TEXT)");
		db.execSQL("CREATE TABLE " + PushMsgDAO.TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type_id TEXT, type TEXT, status TEXT, last_date TEXT)");
		db.execSQL("CREATE TABLE " + ThreadLikeDAO.TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id TEXT, like_flag TEXT, last_date TEXT, user_id TEXT)");
		db.execSQL("CREATE TABLE " + NoticeTmpDAO.TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT, nickName TEXT, content TEXT, zid TEXT,"
				+ " created TEXT, uid TEXT, comments TEXT, status TEXT, images TEXT, modified TEXT, headImg TEXT,"
				+ " likes TEXT, notice_id TEXT, name TEXT, title TEXT, type TEXT)");
		db.execSQL("CREATE TABLE " + PaymentTmpDAO.TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, pay_id TEXT, payCount INTEGER, last_date TEXT, status TEXT, uuid TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
