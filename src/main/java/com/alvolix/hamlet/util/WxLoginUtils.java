package com.alvolix.hamlet.util;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录: asks WeChat for a sign-in code. WeChat answers through wxapi.WXEntryActivity, which
 * broadcasts the code ("com.shequchun.hamlet.weixin.login", extra "code").
 */
public class WxLoginUtils {
	private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	/** The transaction WXEntryActivity answers with a broadcast. */
	public static final String TRANSACTION_LOGIN = "login";

	private static IWXAPI api;

	public static synchronized IWXAPI getIWXAPI(Context context) {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context, APP_ID, true);
			// 将应用的appid注册到微信中
			api.registerApp(APP_ID);
		}
		return api;
	}

	/** 唤醒微信 -> 登录 */
	public static void loginWeiXin(Context context) {
		IWXAPI wx = getIWXAPI(context);
		if (!wx.isWXAppInstalled() || !wx.isWXAppSupportAPI()) {
			ToastHelper.showShort(context, "手机未安装微信或者版本过低");
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = String.valueOf(System.currentTimeMillis());
		req.transaction = TRANSACTION_LOGIN;
		wx.sendReq(req);
	}

	/** Drops the handle when the app closes. */
	public static synchronized void release() {
		if (api != null) {
			api.unregisterApp();
			api = null;
		}
	}
}
