package com.alvolix.hamlet.util;

import android.util.Log;

/**
 * 日志, written only while isDebug is on.
 */
public class LogUtils {

	public static boolean isDebug = true;

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, msg);
		}
	}
}
