/*
 * Shows toasts from text or from a string resource id; showShort with text goes through show,
 * which takes any duration constant.
 */
package com.alvolix.hamlet.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class ToastHelper {

	public static void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void showShort(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void showShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
