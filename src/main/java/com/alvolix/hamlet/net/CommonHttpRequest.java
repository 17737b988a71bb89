/*
 * Sends the app's API calls and turns the replies into typed entries for a RequestCallback. Each
 * public method appends its path to the base address from NetworkParam and picks the entry class
 * the JSON body is parsed into. POSTs also get the _xsrf field added first. Both doPost and doGet
 * decode only HTTP 200 bodies and pass a parsed entry with an empty errcode to onSuccess. Other
 * parsed results and transport failures go to onFailure.
 */
package com.alvolix.hamlet.net;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.data.BaseEntry;
import com.alvolix.hamlet.data.CommunityEntry;
import com.alvolix.hamlet.data.LikeEntry;
import com.alvolix.hamlet.data.SmsCodeEntry;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.data.VersionEntry;
import com.alvolix.hamlet.data.ZoneEntry;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;

import org.apache.http.Header;

public class CommonHttpRequest<T extends BaseEntry> {

	/**
	 * Read once at construction. Endpoint paths are concatenated straight onto it, so it has to
	 * end with a slash.
	 */
	private String sqc_url;

	public CommonHttpRequest() {
		sqc_url = NetworkParam.getAlvoLixBaseUrl();
	}

	public void postPushbind( RequestParams params, RequestCallback<T> callback) {
		// Parses into plain BaseEntry, so the callback gets no endpoint-specific data.
		doPost(sqc_url + "app/pushbind", params, BaseEntry.class, callback);
	}

	public void postZoneSelect(RequestParams params , RequestCallback<T> callback) {
		String url = sqc_url + "zone/select";
		doPost(url, params, ZoneEntry.class, callback);
	}

	public void postThreadLike(RequestParams params, RequestCallback<T> callback) {
		String url = sqc_url + "thread/like";
		doPost(url, params, LikeEntry.class, callback);
	}

	public void postUserSave(RequestParams params, RequestCallback<T> callback) {
		String url = sqc_url + "user/save";
		doPost(url, params, UserLoginEntry.class, callback);
	}

	public void getZoneInfo(RequestCallback<T> callback) {
		String url = sqc_url + "zone/info";
		doGet(url, CommunityEntry.class, callback);
	}

	public void postUtilSmscode(RequestParams params, RequestCallback<T> callback) {
		String url = sqc_url + "util/smscode";
		doPost(url, params, SmsCodeEntry.class, callback);
	}

	public void postUtilUploadPhoto() {

	}

	public void getAppVersion(RequestParams params, RequestCallback<T> callback) {
		String url = sqc_url + "app/version";
		doGet(url, params, VersionEntry.class, callback);
	}

	/**
	 * The raw Class is looked up again by name as Class<T>. The cast is unchecked, so T is
	 * whatever the caller's callback declares.
	 */
	private void doPost(String url, RequestParams params, Class ls, final RequestCallback<T> callback) {
		addXsrf(params);
		final Class<T> cls = getCls(ls.getName());
		HttpRequestUtil.httpPost(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				if (callback != null)
					callback.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				// Success codes other than 200 fall through with no callback at all.
				if (statusCode == 200) {
					T t = null;
					String result = new String(body);
					t = (T) JsonUtilsParser.fromJson(result, cls);

					if (t != null) {
						// Success requires errcode to be null or empty. For example, errcode ""
						// calls onSuccess, while any non-empty code goes to onFailure with the
						// parsed entry and a null Throwable.
						if (TextUtils.isEmpty(t.errcode)) {
							if (callback != null)
								callback.onSuccess(t, body);
						}
						else
							callback.onFailure(t, statusCode, headers, body, null);
					} else
						callback.onFailure(t, statusCode, headers, body, null);

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Transport and HTTP errors pass a null entry, which RequestCallbackHandler uses
				// to choose its timeout or generic message.
				callback.onFailure(null, statusCode, headers, responseBody, error);
			}
		});
	}

	private void doGet(String url, Class ls, final RequestCallback<T> callback) {
		// Delegates with null params, so the GET carries no query parameters.
		doGet(url, null, ls, callback);
	}

	private void doGet(String url, RequestParams params, Class ls, final RequestCallback<T> callback) {
		final Class<T> cls = getCls(ls.getName());
		HttpRequestUtil.httpGet(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				if (callback != null)
					callback.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				if (statusCode == 200) {
					T t = null;
					String result = new String(body);
					t = (T) JsonUtilsParser.fromJson(result, cls);
					if (t != null) {
						if (TextUtils.isEmpty(t.errcode)) {
							if (callback != null)
								callback.onSuccess(t, body);
						}
						else
							callback.onFailure(t, statusCode, headers, body, null);
					} else
						callback.onFailure(t, statusCode, headers, body, null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				callback.onFailure(null, statusCode, headers, responseBody, error);
			}
		});
	}

	private void addXsrf(RequestParams params) {
		// Adds the persisted cookie value under _xsrf. The add call needs a non-null params, so
		// every POST must supply a RequestParams instance.
		params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
	}

	private Class<T> getCls(String clsName) {
		// Returns null if the lookup throws ClassNotFoundException. Names taken from getName of an
		// already loaded class normally resolve.
		Class<T> tClass = null;
		try {
			tClass = (Class<T>) Class.forName(clsName);
		} catch (ClassNotFoundException e) {
		}
		return tClass;
	}

}
