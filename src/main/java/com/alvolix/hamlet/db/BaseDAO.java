/*
 * Base class for the table DAOs: it keeps the Context and, on each openToWrite or openToRead call,
 * opens a SQLiteDatabase through a new DBHelper. It also offers close, transaction and open-state
 * helpers. Subclasses query the protected database field directly, so one of the open calls must
 * come before any of their methods.
 */
package com.alvolix.hamlet.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class BaseDAO {
	private Context mContext;
	protected SQLiteDatabase database=null;
	
	public BaseDAO(Context context) {
		this.mContext=context;
	}

	public void openToWrite(){
		DBHelper helper = new DBHelper(mContext);
		this.database = helper.getWritableDatabase();
	}
	
	public void openToRead(){
		DBHelper helper = new DBHelper(mContext);
		this.database = helper.getReadableDatabase();
	}
	
	public void close(){
		if(this.database!=null){
			database.close();
		}
	}
	
	public boolean isOpen(){
		return this.database!=null? this.database.isOpen() : false;
	}
	
	public void beginTransaction(){
		if(this.database!=null){
			database.beginTransaction();
		}
	}
	
	public void endTransaction(){
		if(this.database.inTransaction()){
			database.endTransaction();
		}
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}
	
}
