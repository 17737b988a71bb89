package com.alvolix.hamlet.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串工具
 */
public class StringUtils {

	/** null or no characters */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/** 毫秒转日期, e.g. "2015-03-07" */
	public static String getTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** 以逗号连接, e.g. {"可乐","面包"} gives "可乐,面包"; null gives "" */
	public static String arrayToString(String[] array) {
		return array == null ? "" : TextUtils.join(",", array);
	}

	/** 应用版本名 */
	public static String getVersion(Context context) {
		return AppUtils.getVersion(context);
	}

	/** 系统版本, e.g. "4.4.2" */
	public static String getReleseVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 机型 */
	public static String getModelName() {
		return Build.MODEL;
	}
}
