package com.alvolix.hamlet.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话
 */
public class PhoneUtil {

	/**
	 * Calls the number at once (ACTION_CALL, needs the CALL_PHONE permission).
	 */
	public static void gotoCall(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		context.startActivity(intent);
	}
}
