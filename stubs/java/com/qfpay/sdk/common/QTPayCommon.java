package com.qfpay.sdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for QFPay's client: keeps the user token, app info and order token the cashier uses,
 * and answers the settings request for an order token.
 */
public class QTPayCommon {
	private static final String TAG = "QTPayCommon";
	private static QTPayCommon sInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String mUserToken;
	private String mAppCode;
	private String mApiKey;
	private String mWxAppId;
	private String mOutOrderToken;

	public static synchronized QTPayCommon getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new QTPayCommon();
		}
		return sInstance;
	}

	public void setUserToken(String token) {
		mUserToken = token;
	}

	public void setAppInfo(String appCode, String apiKey, String wxAppId) {
		mAppCode = appCode;
		mApiKey = apiKey;
		mWxAppId = wxAppId;
	}

	public void setOutOrderToken(String orderToken) {
		mOutOrderToken = orderToken;
	}

	/** The settings for paying an order; an empty order token is an error. */
	public void getSettingConfiguration(final String orderToken, final QTCallBack callBack) {
		Log.d(TAG, "settings for order " + orderToken + " (app " + mAppCode + ", user token set: "
				+ !TextUtils.isEmpty(mUserToken) + ")");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(orderToken)) {
					Map<String, String> error = new HashMap<String, String>();
					error.put("errmsg", "order token missing");
					callBack.onError(error);
				} else {
					Map<String, Object> result = new HashMap<String, Object>();
					result.put("order_token", orderToken);
					result.put("wx_appid", mWxAppId);
					callBack.onSuccess(result);
				}
			}
		});
	}
}
