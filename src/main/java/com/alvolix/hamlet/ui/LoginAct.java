/*
 * Entry screen that either skips login when a session is already stored or runs a WeChat login. On
 * start it restores the cached user and, if cookies, a saved _xsrf token and a user id are all
 * present, routes straight on and closes. The WeChat path first GETs an init endpoint to store the
 * X-Xsrftoken response header, then launches WeChat. The resulting code comes back as a broadcast,
 * goes through mHandler, and is posted with the token to the login endpoint. A successful login
 * caches the user, binds a push tag and routes to the next screen.
 */
package com.alvolix.hamlet.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.app.MyApplication;
import com.alvolix.hamlet.bean.base.User;
import com.alvolix.hamlet.constant.Constants;
import com.alvolix.hamlet.constant.Role;
import com.alvolix.hamlet.local.LocalCacheManager;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PreferenceUtils;
import com.alvolix.hamlet.util.StringUtils;
import com.alvolix.hamlet.util.WeiXinUtils;
import com.umeng.update.UmengUpdateAgent;

import org.apache.http.Header;

public class LoginAct extends BaseAct implements View.OnClickListener {
	private static final String TAG = LoginAct.class.getSimpleName();
	private Button mLoginBtn, mWXLoginBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_act);
		// Asks the Umeng update agent to check for a newer app version before the screen is built.
		UmengUpdateAgent.update(this);
		initView();
		initEvent();
		initData();
		// The receiver registered here is what carries the WeChat code back to this screen;
		// onDestroy unregisters it.
		initBroadcast();
	}
	
	private void initData() {
		// Puts the user cached on the device into the application object before anything else
		// reads the current user.
		getApp().setUser(LocalCacheManager.cacheUserInfoFromLocal(mContext));
		User user = getUser_2();
		
		//本地是否有cookie
		if (!HttpUtil.getInstance().getMyCookieStore().getCookies().isEmpty()) {
			Log.e(TAG, "cookie不为空");
			//是否有xsrf
			if (!TextUtils.isEmpty(PreferenceUtils.getPrefString(mContext, "_xsrf", null))) {
				Log.e(TAG, "_xsrf不为空");
				//是否有用户id
				if (!TextUtils.isEmpty(user.getmId())) {
					Log.e(TAG, "本地用户id不为空");
					//进入
					String r = getUser_2().getmRole();
					Log.e(TAG, "role:" + r);
					boolean first_go = PreferenceUtils.getPrefBoolean(mContext, "first_go", false);
					// Routing rule, repeated in requestLogin: when first_go is unset (it defaults
					// to false) and the role is empty or anonymous, the user goes to
					// ZonesLocationAct. For example, role "" with no first_go pref leads to zone
					// selection, while any other role leads to TabAct.
					if(!first_go && (TextUtils.isEmpty(r) || Role.ANONY.getValue().equals(r))){
						Log.e(TAG, "第一次且没有认证");
						ZonesLocationAct.StartAct(mContext);
					}else{
						TabAct.startAct(mContext);
					}
					// The screen finishes only when a stored session was found; otherwise it stays
					// up for a login.
					finish();
				} else {
					Log.e(TAG, "本地没有用户id");
				}
			} else {
				Log.e(TAG, "本地没有_xsrf");
			}
		} else {
			// With no cookies at all, the cookie store is set up and the two login buttons remain
			// the only way on.
			HttpUtil.getInstance().initCookie(mContext);
			Log.e(TAG, "coolies is empty");
		}
		
	}

	private void initView() {
		mLoginBtn = (Button) findViewById(R.id.login_act_login_btn);
		mWXLoginBtn = (Button) findViewById(R.id.login_act_wxlogin_btn);
		mWXLoginBtn.setEnabled(true);
	}

	private void initEvent() {
		mLoginBtn.setOnClickListener(this);
		mWXLoginBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The plain button opens SLoginAct, and the WeChat button starts the token-then-WeChat
		// flow.
		if (v == mLoginBtn){
			Intent i = new Intent(mContext,SLoginAct.class);
			startActivity(i);
		
		}if(v == mWXLoginBtn){
			//微信登录
			mWXLoginBtn.setEnabled(false);
			// The button was disabled to stop repeated taps. It is re-enabled on init failure,
			// when the broadcast arrives, or in onStop.
			requestInitForWXLogin();
		}
	}
	
	private void requestInitForWXLogin(){
		HttpUtil.getInstance().get(mContext, "https://api.community.example/auth/init", new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("登录中...");
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
					boolean xsrf = false;
					// Only the first header named exactly X-Xsrftoken is stored, and the name
					// comparison is case-sensitive. If no such header is found, WeChat is still
					// launched, but requestLogin will later send nothing without a token.
					for(Header h : headers){
						Log.e(TAG, h.getName());
					    if(h.getName().equals("X-Xsrftoken")){
					    	xsrf = true;
					    	PreferenceUtils.setPrefString(mContext, "_xsrf", h.getValue());
							break;
					    }
					}
					if(!xsrf) {
						Log.e(TAG, "异常：没有获取到X-Xsrftoken");
					}
					// 调起微信登陆
					WeiXinUtils.loginWeiXin(mContext);
	
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
				// On failure the dialog closes and the button is re-enabled. Only errors whose
				// message contains "timed out" show a toast; other failures show nothing.
				dissProgressDialog();
				mWXLoginBtn.setEnabled(true);
				if(error.getMessage() != null && error.getMessage().indexOf("timed out") > -1){
					Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
				}
			}
			
			// Nothing is dismissed here, so after a successful init the progress dialog stays up
			// while WeChat is open, until wxBroadcast closes it.
			@Override
			public void onFinish() {}
			
		});
	}

	private void initBroadcast() {
		IntentFilter intentFilter = new IntentFilter(Constants.BROADCAST_CODE_WEIXIN_LOGIN);
		mContext.registerReceiver(wxBroadcast, intentFilter);
	}

	private BroadcastReceiver wxBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The arriving code ends the waiting state, so the button and dialog are reset before
			// the login request starts.
			mWXLoginBtn.setEnabled(true);
			dissProgressDialog();
			String code = intent.getStringExtra("code");
			// The code is handed to mHandler as message what 0; handleMessage saves it and calls
			// requestLogin.
			Message message = new Message();
			message.what = 0;
			message.obj = code;
			mHandler.sendMessage(message);
		}

	};

	@Override
	protected void onStop() {
		super.onStop();
		// If the user leaves for WeChat and no broadcast ever returns, this keeps the button from
		// staying locked.
		mWXLoginBtn.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(wxBroadcast);
	}

	/**
	 * 登陆
	 * @param wxcode
	 */
	private void requestLogin(String wxcode) {
		// Needs the token saved by requestInitForWXLogin. With none, only a log line is written
		// and no request is sent.
		String _xsrf = PreferenceUtils.getPrefString(mContext, "_xsrf", null);
		if(TextUtils.isEmpty(_xsrf)){
			Log.e(TAG, "异常：本地xsrf为空");
		}else{
			RequestParams params = new RequestParams();
			params.add("wxcode", wxcode);
			params.add("_xsrf", _xsrf);
			HttpUtil.getInstance().post(mContext, "https://api.community.example/auth/login",
					params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onStart() {
					// The dialog is shown only when one is not already up, so a second one is not
					// stacked.
					if (!isShowProgressDialog()) {
						showProgressDialog("微信跳转中...");
					}
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
					// Only a 200 response is parsed. An empty error code in the parsed User means
					// success; anything else shows its error message as a toast and stays on this
					// screen.
					if(statusCode == 200){
						User user = JsonUtilsParser.fromJson(new String(binaryData), User.class);
						Log.e(TAG, user.toString());
						if (StringUtils.isEmpty(user.getErrCode())) {
							LocalCacheManager.cacheUserInfo(mContext,user);
							LocalCacheManager.saveLocalUserInfo(mContext, user);
							setPushTag(user.getmZid());
							if(TextUtils.isEmpty(user.getmRole())){
								Log.e(TAG, "异常：用户role为空");
							}
							boolean first_go = PreferenceUtils.getPrefBoolean(mContext, "first_go", false);
							// Same routing rule as in initData, applied to the role just returned
							// by the server.
							if(!first_go && (TextUtils.isEmpty(user.getmRole()) || Role.ANONY.getValue().equals(user.getmRole()))){
								ZonesLocationAct.StartAct(mContext);
							}else{
								// A non-empty value sends the user to SqcCallerAct with it. The
								// value is then cleared, so the next login goes to TabAct.
								String origin = ((MyApplication)getApplication()).getFromOtherApp();
								Log.e(TAG, "fromOtherApp:" + origin);
								if(TextUtils.isEmpty(origin)){
									TabAct.startAct(mContext);
								}else{
									SqcCallerAct.StartAct(mContext,origin);
									((MyApplication)getApplication()).setFromOtherApp(null);
								}
							}
							finish();
						} else {
							Toast.makeText(mContext, user.getErrMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
					dissProgressDialog();
					if(error.getMessage() != null && error.getMessage().indexOf("timed out") > -1){
						Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFinish() {
					// Dismissing here as well as in onFailure covers every outcome of the request.
					dissProgressDialog();
				}
			});
		}
	}
	

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Only what 0, sent by wxBroadcast, is handled; the code is also saved under
			// weixin_code before the login request.
			switch (msg.what) {
			case 0:
				String wxcode = (String) msg.obj;
				PreferenceUtils.setPrefString(mContext, "weixin_code", wxcode);
				requestLogin(wxcode);
				break;

			}
		}
	};
	
	private void setPushTag(String zid){
		Tag tZid = new Tag();
		// The tag name is the zid with a fixed prefix; for example, zid "42" gives "zid_42". A
		// one-element tag array is then passed to the push SDK.
		tZid.setName("zid_" + zid);
		Tag[] tags = {tZid};
		PushManager.getInstance().setTag(mContext,tags);	//绑定tag
		Log.e(TAG, "zid_:" + zid);
		Log.e(TAG, "clientId:" + PushManager.getInstance().getClientid(mContext));
	}

	
	/**
	 * Static helper that other screens use to open this one.
	 */
	public static void startAct(Context mContext) {
		Intent i = new Intent(mContext, LoginAct.class);
		mContext.startActivity(i);
	}
	

}
