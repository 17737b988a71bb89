package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

/**
 * Stand-in for the WeChat SDK's factory. Its API plays the WeChat app as a plain sign-in service:
 * sendReq(SendAuth.Req) of a registered app starts <app package>.wxapi.WXEntryActivity (new task)
 * with the auth response in the extras below, the user having agreed; the code is "wx" + 32 hex
 * digits. handleIntent rebuilds that SendAuth.Resp and gives it to the handler's onResp.
 */
public class WXAPIFactory {
	public static final String ENTRY_ACTIVITY = ".wxapi.WXEntryActivity";
	/** Extras of the response intent: EXTRA_TYPE is TYPE_AUTH for a sign-in response. */
	public static final String EXTRA_TYPE = "wxapi_resp_type";
	public static final String EXTRA_APPID = "wxapi_resp_appid";
	public static final String EXTRA_ERRCODE = "wxapi_resp_errcode";
	public static final String EXTRA_TRANSACTION = "wxapi_resp_transaction";
	public static final String EXTRA_CODE = "wxapi_resp_code";
	public static final String EXTRA_STATE = "wxapi_resp_state";
	public static final String TYPE_AUTH = "auth";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context.getApplicationContext() != null ? context.getApplicationContext() : context, appId);
	}

	private static class Api implements IWXAPI {
		private static final String TAG = "WXAPI";
		private final Context mContext;
		private final String mAppId;
		private boolean mRegistered;

		Api(Context context, String appId) {
			mContext = context;
			mAppId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			mRegistered = !TextUtils.isEmpty(appId) && appId.equals(mAppId);
			return mRegistered;
		}

		@Override
		public void unregisterApp() {
			mRegistered = false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// only a registered app's sign-in request with a scope is answered
			if (!mRegistered || !(req instanceof SendAuth.Req) || TextUtils.isEmpty(((SendAuth.Req) req).scope)) {
				Log.w(TAG, "sendReq refused");
				return false;
			}
			SendAuth.Req auth = (SendAuth.Req) req;
			String pkg = mContext.getPackageName();
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(pkg, pkg + ENTRY_ACTIVITY));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_TYPE, TYPE_AUTH);
			intent.putExtra(EXTRA_APPID, mAppId);
			intent.putExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
			intent.putExtra(EXTRA_TRANSACTION, auth.transaction);
			intent.putExtra(EXTRA_CODE, "wx" + UUID.randomUUID().toString().replace("-", ""));
			intent.putExtra(EXTRA_STATE, auth.state);
			mContext.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || !TYPE_AUTH.equals(intent.getStringExtra(EXTRA_TYPE))) {
				return false;
			}
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_USER_CANCEL);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			resp.code = intent.getStringExtra(EXTRA_CODE);
			resp.state = intent.getStringExtra(EXTRA_STATE);
			handler.onResp(resp);
			return true;
		}
	}
}
