package com.umeng.analytics;

import android.content.Context;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Stand-in for Umeng analytics' page-script bridge: the page's events are not collected; creating
 * it only logs. The caller keeps setting its own WebChromeClient on the WebView.
 */
public class MobclickAgentJSInterface {

	public MobclickAgentJSInterface(Context context, WebView webView, WebChromeClient client) {
		Log.d("MobclickAgent", "JS interface on " + (webView == null ? "null" : webView.getClass().getSimpleName()));
	}
}
