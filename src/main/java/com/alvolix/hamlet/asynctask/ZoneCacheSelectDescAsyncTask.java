/*
 * Loads the current user's zone browsing history from the local cache table on a background thread
 * and hands it to the listener. doInBackground opens a ZoneCacheDAO for reading, takes the user id
 * from the application object, queries that user's rows and closes the DAO on every path.
 * onPostExecute runs on the main thread and forwards only a non-empty list.
 */
package com.alvolix.hamlet.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alvolix.hamlet.app.MyApplication;
import com.alvolix.hamlet.db.ZoneCacheDAO;
import com.alvolix.hamlet.db.ZoneCacheModel;

import java.util.List;

/**
 * @说明: 查询数据库小区最近浏览历史
 */
public class ZoneCacheSelectDescAsyncTask extends
        BaseAsyncTask<String, Integer, List<ZoneCacheModel>> {
    private static final String TAG = "ZoneCacheSelectDescAsyncTask";


    private Context mContext;

    public ZoneCacheSelectDescAsyncTask(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected List<ZoneCacheModel> doInBackground(String... params) {
        ZoneCacheDAO dao = new ZoneCacheDAO(mContext);
        dao.openToRead();
        List<ZoneCacheModel> list = null;

        // The cast requires the application context to be a MyApplication, otherwise it throws
        // ClassCastException.
        String user_id = ((MyApplication)mContext.getApplicationContext()).getUser_2().getmId();
        // A null or empty id returns null early, so the DAO is closed here because the finally
        // below is never reached.
        if (TextUtils.isEmpty(user_id)) {
            Log.e(TAG, "异常：用户id为空");
            dao.close();
            return list;
        }

        try {
            // If the query throws, the exception is only logged and list stays null.
            list = dao.select(null, "user_id=?", new String[]{((MyApplication)mContext.getApplicationContext()).getUser_2().getmId()}, "zone_id", null, "last_date desc", null);
        } catch (Exception e) {
            Log.e(TAG, "异常：查询小区数据失败"+e.getMessage());
        } finally {
            dao.close();
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<ZoneCacheModel> result) {

        // A null or empty result is only logged, so the listener gets no callback for an empty
        // history.
        if (result != null&&result.size() > 0) {
            if (mAsyncTaskListener != null)
                mAsyncTaskListener.onPostExecute(result);
        } else {
            Log.e(TAG, "数据库没有小区历史记录");
        }
    }
}
