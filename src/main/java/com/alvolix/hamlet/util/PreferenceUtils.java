package com.alvolix.hamlet.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 本地配置, kept in the app's default SharedPreferences (e.g. "_xsrf", the cached user and zone,
 * "first_go").
 */
public class PreferenceUtils {

	public static String getPrefString(Context context, String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}

	public static void setPrefBoolean(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static boolean hasKey(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).contains(key);
	}

	/** 已保存xsrf token, i.e. the user has signed in on this device */
	public static boolean hasXsrf(Context context) {
		return getPrefString(context, "_xsrf", null) != null;
	}

	/** 清空 every key of the given preferences */
	public static void clearPreference(Context context, SharedPreferences p) {
		p.edit().clear().commit();
	}
}
