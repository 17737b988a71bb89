/*
 * Stores app settings in one private SharedPreferences file behind a lazily created singleton. The
 * settings are the guide and protocol flags, the xsrf token, the push client id, the flea-market
 * choices and the version-check flag. Every getter and setter reads mPrefs directly, so
 * initContext with a non-null context must run first or they throw NullPointerException; isInit
 * reports whether it has. Setters write with commit, which blocks until the value is on disk.
 * synCookies also reads HttpRequestUtil's cookie store to copy the session into WebView.
 */
package com.alvolix.hamlet.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.loopj.android.http.PersistentCookieStore;

import org.apache.http.cookie.Cookie;

/**
 * 本地设置存取（SharedPreferences）。使用前先 initContext，initContext(null) 释放上下文。
 */
public class PersistanceManager {

	private static final String PREFS_NAME = "persistance";

	private static final String KEY_GUIDE = "guide";
	private static final String KEY_XSRF = "_xsrf";
	private static final String KEY_CLIENT_ID = "clientid";
	private static final String KEY_FLEAMARKET_LAST_TAG = "fleamarket_last_tag";
	private static final String KEY_FLEAMARKET_TITLE = "fleamarket_title";
	private static final String KEY_LAST_PID = "last_pid";
	private static final String KEY_RELEASE_GOODS_PROTOCOL = "release_goods_protocol";
	private static final String KEY_SAY_GUIDE = "say_guide";
	private static final String KEY_CHECK_VERSION = "is_check_version";

	private static PersistanceManager sInstance;

	/**
	 * Null until initContext runs, and null again after initContext(null). Bound to the
	 * application context, so it outlives any activity that was passed in.
	 */
	private SharedPreferences mPrefs;

	private PersistanceManager() {
	}

	/**
	 * Synchronized so two threads cannot each create an instance. The instance holds no
	 * preferences until initContext.
	 */
	public static synchronized PersistanceManager getInstance() {
		if (sInstance == null)
			sInstance = new PersistanceManager();
		return sInstance;
	}

	public void initContext(Context context) {
		mPrefs = context == null ? null : context.getApplicationContext()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean isInit() {
		return mPrefs != null;
	}

	/** 引导页是否已看过 */
	public boolean getGuideValue() {
		return mPrefs.getBoolean(KEY_GUIDE, false);
	}

	public void saveGuideValue(boolean value) {
		mPrefs.edit().putBoolean(KEY_GUIDE, value).commit();
	}

	/** auth/init 返回的 X-Xsrftoken，POST 时作为 _xsrf 发送 */
	public String getCookieValue() {
		return mPrefs.getString(KEY_XSRF, null);
	}

	public void saveCookieValue(String value) {
		mPrefs.edit().putString(KEY_XSRF, value).commit();
	}

	/** 个推 clientid */
	public String getClientId() {
		return mPrefs.getString(KEY_CLIENT_ID, null);
	}

	public void saveClientId(String clientId) {
		mPrefs.edit().putString(KEY_CLIENT_ID, clientId).commit();
	}

	/** 跳蚤市场上次选择的分类 */
	public String getFleamarketLastTag() {
		// Missing values come back as "" rather than null here and in getLastPid, so callers
		// always get a non-null string.
		return mPrefs.getString(KEY_FLEAMARKET_LAST_TAG, "");
	}

	public void saveFleamarketLastTag(String tag) {
		mPrefs.edit().putString(KEY_FLEAMARKET_LAST_TAG, tag).commit();
	}

	/** 跳蚤市场上次选择的区域名称 */
	public void saveFleamarketTitle(String title) {
		mPrefs.edit().putString(KEY_FLEAMARKET_TITLE, title).commit();
	}

	/** 跳蚤市场上次选择的区域参数，如 "cid=1"、"zid=2"，未选过时为 "" */
	public String getLastPid() {
		return mPrefs.getString(KEY_LAST_PID, "");
	}

	public void saveLastPid(String pid) {
		mPrefs.edit().putString(KEY_LAST_PID, pid).commit();
	}

	/** 是否已同意发布商品协议 */
	public boolean getReleaseGoodsProtocolValue() {
		return mPrefs.getBoolean(KEY_RELEASE_GOODS_PROTOCOL, false);
	}

	public void saveReleaseGoodsProtocolValue(boolean value) {
		mPrefs.edit().putBoolean(KEY_RELEASE_GOODS_PROTOCOL, value).commit();
	}

	/** 邻居圈"说两句"引导是否已关闭 */
	public boolean getSayGuideFlag() {
		return mPrefs.getBoolean(KEY_SAY_GUIDE, false);
	}

	public void saveSayGuideFlag(boolean value) {
		mPrefs.edit().putBoolean(KEY_SAY_GUIDE, value).commit();
	}

	/** 为 true 时不再检查新版本（用户忽略过可选更新） */
	public boolean getIsCheckVersion() {
		return mPrefs.getBoolean(KEY_CHECK_VERSION, false);
	}

	public void saveIsCheckVersion(boolean value) {
		mPrefs.edit().putBoolean(KEY_CHECK_VERSION, value).commit();
	}

	/**
	 * 把 HttpRequestUtil 的 cookie 和 _xsrf 同步给 WebView，用于打开 url 对应的页面。
	 */
	public void synCookies(String url, Context context) {
		// createInstance must come before the CookieSyncManager.getInstance call below, which
		// throws IllegalStateException otherwise.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		PersistentCookieStore cookieStore = HttpRequestUtil.getCookieObj();
		// Null when HttpRequestUtil has no context; only the _xsrf cookie is written then.
		if (cookieStore != null) {
			for (Cookie cookie : cookieStore.getCookies()) {
				// Each cookie is set for url with its own domain, e.g. name sid, value abc and
				// domain d give "sid=abc;domain=d".
				cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue() + ";domain="
						+ cookie.getDomain());
			}
		}
		// Needs initContext to have run, since getCookieValue reads the preferences.
		cookieManager.setCookie(url, "_xsrf=" + getCookieValue());
		// Flushes the cookies set above to storage so the WebView sees them.
		CookieSyncManager.getInstance().sync();
	}
}
