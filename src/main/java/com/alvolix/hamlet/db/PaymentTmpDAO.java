/*
 * Applies the same DAO pattern to the PaymentTmp table. insert and update pass ContentValues
 * through, and each select overload maps every returned row to a PaymentTmpModel. The database
 * must already be open through BaseDAO.
 */
package com.alvolix.hamlet.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class PaymentTmpDAO extends BaseDAO {
	public static final String TABLE = "PaymentTmp";

	public PaymentTmpDAO(Context context) {
		super(context);
	}
	
	/**
	 * Lowers payCount by one in every row whose payCount equals the single bound argument. With
	 * argument 3, all rows at 3 become 2 and rows at other counts stay unchanged.
	 */
	public static final String SQL_PAYCOUNT_CUT_1 = "update "+ TABLE+" set payCount = payCount -1 where payCount=?";

	public long insert(ContentValues values) {
		long res = database.insert(TABLE, null, values);
		return res;
	}

	/**
	 * Selects every column and every row of PaymentTmp.
	 */
	public List<PaymentTmpModel> select() {
		List<PaymentTmpModel> lits = select(null, null, null, null, null, null);
		return lits;
	}

	/**
	 * Any columns passed must cover the six that getModelFromCursor reads; a query with no matches
	 * returns an empty list, not null.
	 */
	public List<PaymentTmpModel> select(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		Cursor mCursor = database.query(TABLE, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		List<PaymentTmpModel> list = new ArrayList<PaymentTmpModel>();
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				PaymentTmpModel model = getModelFromCursor(mCursor);
				list.add(model);
				mCursor.moveToNext();
			}
			mCursor.close();
		}
		return list;
	}

	public List<PaymentTmpModel> select(String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		Cursor mCursor = database.query(TABLE, null, selection, selectionArgs,
				groupBy, having, orderBy);
		List<PaymentTmpModel> list = new ArrayList<PaymentTmpModel>();
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				PaymentTmpModel model = getModelFromCursor(mCursor);
				list.add(model);
				mCursor.moveToNext();
			}
			mCursor.close();
		}
		return list;
	}
	public int update(ContentValues values, String whereCaluse,
			String[] whereArgs) {
		int res = database.update(TABLE, values, whereCaluse, whereArgs);
		return res;
	}
	public PaymentTmpModel getModelFromCursor(Cursor cursor){
		long _id=cursor.getLong(cursor.getColumnIndex("_id"));
		String last_date=cursor.getString(cursor.getColumnIndex("last_date"));
		String status=cursor.getString(cursor.getColumnIndex("status"));
		String pay_id=cursor.getString(cursor.getColumnIndex("pay_id"));
		// payCount is read as an int, while the other non-key fields are kept as strings.
		int payCount=cursor.getInt(cursor.getColumnIndex("payCount"));
		String uuid=cursor.getString(cursor.getColumnIndex("uuid"));
		PaymentTmpModel model = new PaymentTmpModel(_id, pay_id, payCount, last_date, status, uuid);
		return model;
	}
}
