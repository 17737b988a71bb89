/*
 * Wraps the WeChat SDK. It keeps one IWXAPI, created on first use and registered with the app id,
 * and offers a login call that sends an auth request only after checking that WeChat is installed
 * and supports the API.
 */
package com.alvolix.hamlet.util;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXinUtils {
	private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	
	private static IWXAPI api;
	
	public static IWXAPI getIWXAPI(Context context){
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context, APP_ID, true);
			//将应用的appid注册到微信中
			api.registerApp(APP_ID);
		}
		return api;
	}
	
	
	/**
	 * 唤醒微信-》登录
	 */
	public static void loginWeiXin(Context context){
		if(launchWeiXin(context)){
			final SendAuth.Req req = new SendAuth.Req();
		    // The snsapi_userinfo scope asks for the user's profile on authorization.
		    req.scope = "snsapi_userinfo";
		    req.state = "1234567";
		    req.transaction = "login";
		    getIWXAPI(context).sendReq(req);
		}
	}
	
	/**
	 * 唤醒微信
	 * 1.是否安装微信
	 * 2.是否支持API
	 */
	public static boolean launchWeiXin(Context context){
		boolean isSuccess = false;
		
		boolean isWXAppInstalled = getIWXAPI(context).isWXAppInstalled();
		// The support check runs only when WeChat is installed; if either check fails, the toast
		// is shown and false is returned.
		boolean isWXAppSupport = isWXAppInstalled && getIWXAPI(context).isWXAppSupportAPI();
		if(isWXAppInstalled && isWXAppSupport){
			isSuccess = true;
		}
		
		if(!isSuccess){
			T.showShort(context, "手机未安装微信或者版本过低");
		}
		
		return isSuccess;
	}
	
}
