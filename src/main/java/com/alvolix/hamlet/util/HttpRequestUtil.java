/*
 * Keeps one shared AsyncHttpClient for the app, built lazily from the application context that
 * setContext stores. The client gets a 10-second timeout, a user agent made of the app version,
 * the Android release and the device model, and a PersistentCookieStore so cookies survive
 * restarts. setContext (with a new context) and release clear the cached client and store, and the
 * next getClient or getCookieObj rebuilds them from whatever context is set then.
 */
package com.alvolix.hamlet.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

/**
 * 全局 HTTP 客户端（loopj AsyncHttpClient），cookie 保存在 PersistentCookieStore 中，重启后仍在。
 * 调用方传入完整 URL（NetworkParam.getAlvoLixBaseUrl() + 路径）。使用前先 setContext。
 */
public class HttpRequestUtil {

	/** 连接和读取超时，毫秒 */
	private static final int TIMEOUT = 10 * 1000;

	private static Context sContext;
	private static AsyncHttpClient sClient;
	private static PersistentCookieStore sCookieStore;

	/**
	 * 设置上下文。换了 Application 时，客户端和 cookie 存储按新上下文重建。
	 */
	public static void setContext(Context context) {
		Context appContext = context.getApplicationContext();
		// Compared by identity, and the first call always differs from null, so a client built
		// before any context was set (and so without cookies) is dropped here.
		if (appContext != sContext) {
			sClient = null;
			sCookieStore = null;
		}
		sContext = appContext;
	}

	public static AsyncHttpClient getClient() {
		if (sClient == null) {
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(TIMEOUT);
			client.setUserAgent("hamlet/" + getVersionName() + " android/" + Build.VERSION.RELEASE
					+ " device/" + Build.MODEL);
			// Null when no context is set; the client then runs without a persistent cookie store
			// until a later setContext forces a rebuild.
			PersistentCookieStore cookieStore = getCookieObj();
			if (cookieStore != null)
				client.setCookieStore(cookieStore);
			sClient = client;
		}
		return sClient;
	}

	public static AsyncHttpClient getHttpClient(Context context) {
		setContext(context);
		return getClient();
	}

	/** 登录 cookie 的存储，未设置上下文时为 null */
	public static PersistentCookieStore getCookieObj() {
		// Built once per context and handed to the client, so the cookies the client receives are
		// the same ones PersistanceManager.synCookies reads.
		if (sCookieStore == null && sContext != null)
			sCookieStore = new PersistentCookieStore(sContext);
		return sCookieStore;
	}

	public static void httpGet(String url, AsyncHttpResponseHandler handler) {
		getClient().get(url, handler);
	}

	public static void httpGet(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		getClient().get(url, params, handler);
	}

	public static void httpPost(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		getClient().post(url, params, handler);
	}

	/**
	 * 释放上下文和客户端引用。已存的 cookie 不删除，下次 setContext 后重新读入。
	 */
	public static void release() {
		sClient = null;
		sCookieStore = null;
		sContext = null;
	}

	/**
	 * Empty when no context is set or the package is not found, which gives a user agent starting
	 * "hamlet/ android/".
	 */
	private static String getVersionName() {
		if (sContext == null)
			return "";
		try {
			return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
