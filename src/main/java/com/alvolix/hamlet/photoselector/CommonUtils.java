package com.alvolix.hamlet.photoselector;

import android.content.Context;
import android.text.TextUtils;

/**
 * Small helpers of the photo selector.
 */
public class CommonUtils {

	/**
	 * The screen width in pixels.
	 */
	public static int getWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * True for null, an empty string, or one of blanks only.
	 */
	public static boolean isNull(String text) {
		return text == null || TextUtils.isEmpty(text.trim());
	}
}
