/*
 * Activity that receives WeChat SDK callbacks: onCreate hands its launching intent to the IWXAPI
 * from WxLoginUtils, which calls back onResp. For a response whose transaction is "login", it
 * broadcasts the auth code on success, or shows a toast and broadcasts without a code otherwise.
 * It finishes on every response.
 */
package com.alvolix.hamlet.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.alvolix.hamlet.util.ToastHelper;
import com.alvolix.hamlet.util.WxLoginUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements
		IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IWXAPI iwxapi = WxLoginUtils.getIWXAPI(this);

		iwxapi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp resp) {

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (resp.transaction.equals("login")) {
				String code = ((SendAuth.Resp) resp).code;

				Intent intent = new Intent(
						"com.shequchun.hamlet.weixin.login");
				intent.putExtra("code", code);
				// setPackage limits the broadcast to receivers inside this app.
				intent.setPackage(getPackageName());

				//사용자가 로그인 상태를 취소하지 않았을 경우 액션의 방송 상태를 전달

				sendBroadcast(intent);
			}

			finish();
			break;

		default:
			if (resp.transaction.equals("login")) {
				ToastHelper.showShort(this, "登录失败");
				// Leaving out the code extra lets the receiver tell this failure from a successful
				// login.
				Intent intent = new Intent(
						"com.shequchun.hamlet.weixin.login");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
			}
			finish();
			break;
		}

	}

}
