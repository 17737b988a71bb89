/*
 * Static helpers that read and write the device uuid and the current user held by MyApplication,
 * and look up the installed app's version name. The uuid helpers cast the application object to
 * MyApplication.
 */
package com.alvolix.hamlet.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.app.MyApplication;

public class AppUtils {
    public static String getUuid(Activity context){
        MyApplication app = (MyApplication) context.getApplication();
        String uuid = app.getUuid();
        return uuid;
    }

    public static String[] getUuidArr(Context cxt){
        MyApplication app = (MyApplication) cxt.getApplicationContext();
        String uuid = app.getUuid();
        // Returns a two-element array: the uuid first, then the current zone id, or "nodata" when
        // the zid is null.
        String[] arr = {uuid,(app.getUser_2().getmZid()==null) ? "nodata" : app.getUser_2().getmZid()};
        return arr;
    }

    public static void setUuid(Context cxt,String uuid){
        MyApplication app = (MyApplication) cxt.getApplicationContext();
        app.setUuid(uuid);
    }
    
    /**
     * 获取app版本
     * 
     * @param context 上下文
     * @return app版本
     */
    public static String getVersion(Context context) {
        String version;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager
                    .getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Any lookup failure falls back to the localized failure string, so callers get a
            // display string instead of an exception.
            version = context.getString(R.string.common_version_failure);
        }
        return version;
    }
}
