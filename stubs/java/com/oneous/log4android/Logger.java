package com.oneous.log4android;

import android.util.Log;

/**
 * Stand-in for log4android's Logger: writes through android.util.Log, tagged with the class's
 * simple name, unless logging is switched off.
 */
public class Logger {
	private static volatile boolean sLogDisabled = false;

	private final String mTag;

	private Logger(String tag) {
		mTag = tag;
	}

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz.getSimpleName());
	}

	public static void setLogDisabled(boolean disabled) {
		sLogDisabled = disabled;
	}

	public void error(String message) {
		if (!sLogDisabled) {
			Log.e(mTag, String.valueOf(message));
		}
	}
}
