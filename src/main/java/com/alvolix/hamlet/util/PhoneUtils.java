package com.alvolix.hamlet.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 网页中的拨号: opens the dialer with the number, so the user confirms the call there.
 */
public class PhoneUtils {

	/** url is a "tel:" link the page navigated to */
	public static void callPhoneByUrlInWebView(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
		context.startActivity(intent);
	}

	/** number comes from the page's script */
	public static void callPhoneInWebView(Context context, String number) {
		callPhoneByUrlInWebView(context, "tel:" + number);
	}
}
