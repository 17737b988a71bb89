/*
 * Reads the app's version name from the package manager, falling back to a string resource when
 * the package lookup fails, and tests the running API level.
 */
package com.alvolix.hamlet.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alvolix.hamlet.R;

/**
 * 版本相关
 */
public class APIUtils {

	/**
	 * 获取app版本(versionName); check_version_failure when the package can't be read.
	 */
	public static String getVersion(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			// Flags 0 asks for no extra package data, because only versionName is read.
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return context.getString(R.string.check_version_failure);
		}
	}

	/** 系统是否为 API 16 (Android 4.1) 及以上 */
	public static boolean up16() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
