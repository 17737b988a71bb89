/*
 * Logs a user in with a phone number and an SMS code. Both the login and get-code buttons first
 * send a GET request to an init endpoint, copy the X-Xsrftoken response header into preferences
 * under "_xsrf", and then chain to requestLogin or requestSmsCode, which read the token back and
 * send it as a form field. The get-code button is disabled while its request runs and, on success,
 * stays disabled through a 60-second TimeCount that shows the seconds left. A successful login
 * caches the user and opens the zone list or the main tabs, depending on whether the user has a
 * zone.
 */
package com.alvolix.hamlet.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.BaseBean;
import com.alvolix.hamlet.bean.base.User;
import com.alvolix.hamlet.local.LocalCacheManager;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PreferenceUtils;
import com.alvolix.hamlet.util.StringUtils;
import com.alvolix.hamlet.util.T;

import org.apache.http.Header;

/**
 * 手机登录
 */
public class SLoginAct extends BaseAct {
	private static final String TAG = "SLoginAct";
	/**
	 * Single countdown for the get-code button, started only when the SMS request returns no error
	 * message.
	 */
	private TimeCount time;
	private Button mSubmitBtnl;
	private Button mGetCodeBtn;
	private EditText telEtext;
	private EditText codeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slogin_act);

		// 60000 ms total with a tick every 1000 ms, so the button shows sixty decreasing counts.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象

		initView();
		initEvent();
	}

	/**
	 * Must run after initView, because it attaches listeners to the buttons assigned there.
	 */
	private void initEvent() {
		View left = findViewById(R.id.title_left_btn);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SLoginAct.this.finish();
			}
		});

		mSubmitBtnl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestInitForLogin();
			}
		});
		mGetCodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestInitForSmscode();
			}
		});

	}

	/*-----------------------用于登陆----------------------------*/
	private void requestInitForLogin() {
		HttpUtil.getInstance().get(
				mContext,
				"https://api.community.example/auth/init",
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog(R.string.common_logining);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// The header name is matched exactly and case-sensitively; if no header
						// matches, whatever token was stored earlier is kept and reused.
						for (Header h : headers) {
							if (h.getName().equals("X-Xsrftoken")) {
								PreferenceUtils.setPrefString(mContext,
										"_xsrf", h.getValue());
							}
						}
						// requestLogin runs whatever the status code; this request's onFinish then
						// hides the dialog, and the login request's onStart shows it again.
						requestLogin();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable throwable) {
						dissProgressDialog();
						Log.e(TAG, String.valueOf(throwable.getMessage()));
						// String.valueOf turns a null message into the text "null", so indexOf
						// cannot throw here.
						if (String.valueOf(throwable.getMessage()).indexOf("timed out") > -1) {
							Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT)
									.show();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						dissProgressDialog();
					}
				});
	}

	private void requestInitForSmscode() {
		HttpUtil.getInstance().get(
				mContext,
				"https://api.community.example/auth/init",
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog(R.string.common_initing);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						for (Header h : headers) {
							if (h.getName().equals("X-Xsrftoken")) {
								PreferenceUtils.setPrefString(mContext,
										"_xsrf", h.getValue());
							}
						}
						// Same token step as the login path, then the SMS request is sent with the
						// token just stored.
						requestSmsCode();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable throwable) {
						dissProgressDialog();
						if (String.valueOf(throwable.getMessage()).indexOf("timed out") > -1) {
							Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT)
									.show();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						dissProgressDialog();
					}
				});
	}

	private void requestSmsCode() {
		// Disabled before sending so repeated taps cannot fire a second request; each error path
		// below re-enables it, and only success hands control to the timer.
		mGetCodeBtn.setClickable(false);
		RequestParams params = new RequestParams();
		params.add("_xsrf",
				PreferenceUtils.getPrefString(mContext, "_xsrf", null));
		params.add("mobile", telEtext.getText().toString().trim());
		params.add("type", "1");
		HttpUtil.getInstance().post(mContext, "https://api.community.example/util/smscode", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Log.e(TAG, new String(responseBody));
						if (statusCode == 200) {
							BaseBean baseBean = JsonUtilsParser.fromJson(
									new String(responseBody), BaseBean.class);
							if (baseBean == null) {
								mGetCodeBtn.setClickable(true);
							} else if (StringUtils.isEmpty(baseBean.getmErrMsg())) {
								// The button stays unclickable here because onTick keeps disabling
								// it until TimeCount.onFinish re-enables it.
								time.start();// 开始计时
							} else {
								mGetCodeBtn.setClickable(true);
								T.showShort(mContext, baseBean.getmErrMsg());
							}
						} else {
							mGetCodeBtn.setClickable(true);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable throwable) {
						mGetCodeBtn.setClickable(true);
						Log.e(TAG, String.valueOf(throwable.getMessage()));
						if (String.valueOf(throwable.getMessage()).indexOf("timed out") > -1) {
							Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT)
									.show();
						}

					}
				});
	}

	private void requestLogin() {
		RequestParams params = new RequestParams();
		params.add("mobile", telEtext.getText().toString().trim());
		params.add("smscode", codeText.getText().toString().trim());
		params.add("_xsrf",
				PreferenceUtils.getPrefString(mContext, "_xsrf", null));
		// The login is posted only when a token has been stored; otherwise the call ends silently.
		if (PreferenceUtils.getPrefString(mContext, "_xsrf", null) != null) {
			HttpUtil.getInstance().post(mContext, "https://api.community.example/auth/login", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							showProgressDialog(R.string.common_logining);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							if (statusCode == 200) {
								Log.e("LoginAct", new String(responseBody));
								User user = JsonUtilsParser.fromJson(new String(
										responseBody), User.class);
								// An unparseable body ends the handler silently; the dialog is
								// still closed by onFinish.
								if (user == null) {
									return;
								}
								Log.e("LoginAct", user.toString());
								// An empty error code marks success; the user is stored in both
								// the cache and local storage before any navigation.
								if (StringUtils.isEmpty(user.getErrCode())) {
									LocalCacheManager.cacheUserInfo(mContext,
											user);
									LocalCacheManager.saveLocalUserInfo(
											mContext, user);
									Log.e(TAG,
											"CACHE_USER_OZID:"
													+ user.getmOid());
									/**
									 * 如果用户没有小区信息，进入小区列表
									 */
									if ("0".equals(user.getmZid())) {
										ZoneAct.StartAct(mContext);
										finish();
									}else {
										
										//服务器个推
										Tag tZid=new Tag();
										// Push tags are "zid_" plus the zone id and "ver_" plus
										// the app version, so zone 12 gives the tag "zid_12".
										tZid.setName("zid_"+user.getmZid());
										Tag tVer=new Tag();
										tVer.setName("ver_"+StringUtils.getVersion(mContext));
										Tag[] tags= {tZid,tVer};
										PushManager.getInstance().setTag(mContext,tags);
										
										TabAct.startAct(mContext);
										finish();
									}
								} else {
									Toast.makeText(mContext, user.getErrMsg(),
											Toast.LENGTH_SHORT).show();
								}
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable throwable) {
							Log.e(TAG, String.valueOf(throwable.getMessage()));
							dissProgressDialog();
							if (String.valueOf(throwable.getMessage()).indexOf("timed out") > -1) {
								Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT)
										.show();
							}
						}

						@Override
						public void onFinish() {
							dissProgressDialog();
						}
					});
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text))
				.setText(R.string.title_phone_login);
		mSubmitBtnl = (Button) findViewById(R.id.slogin_act_submit);
		mGetCodeBtn = (Button) findViewById(R.id.slogin_act_get_code);
		telEtext = (EditText) findViewById(R.id.slogin_act_tel);
		codeText = (EditText) findViewById(R.id.slogin_act_code);
	}

	/**
	 * Inner, non-static class, so it can change mGetCodeBtn of the enclosing activity directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the button's label and lets the user request a new code.
			mGetCodeBtn.setText("重新获取验证码");
			mGetCodeBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mGetCodeBtn.setClickable(false);
			// Integer division truncates, so 45999 ms remaining shows as 45 seconds.
			mGetCodeBtn.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}
	}

}
