/*
 * Login screen: wx_login starts an external login, and account_login is hidden. A tap runs
 * doAuthInit, which GETs auth/init, stores the X-Xsrftoken response header through
 * PersistanceManager and then calls WxLoginUtils.loginWeiXin. The result comes back as a broadcast
 * with action "com.shequchun.hamlet.weixin.login" and a "code" extra. The receiver passes a
 * non-empty code through mHandler to doRequestLogin, which POSTs the code and the stored token to
 * auth/login. A good reply caches the UserLoginEntry, then starts AlvoLixMainActivity, or opens
 * BoundPhoneNumberFragment when mobile is empty. The receiver is registered while the view is
 * built and unregistered in onDestroyView.
 */
package com.alvolix.hamlet.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.cache.UserLoginItem;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ToastHelper;
import com.alvolix.hamlet.util.WxLoginUtils;
import com.alvolix.hamlet.widget.dialog.ProgressDlg;

import org.apache.http.Header;

/**
 * 登录界面
 */
public class LoginModeChooseFragment extends BaseFragment {

	View wx_login;
	View account_login;
	/**
	 * Created on the first doAuthInit and reused afterwards; it stays up across the auth/init
	 * request and the external login, and it is dismissed by the broadcast receiver or by an
	 * auth/init failure.
	 */
	ProgressDlg wxProgressDialog;

	/**
	 * wx_login starts the auth flow; account_login puts AccountLoginFragment into content_frame.
	 */
	private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			if (v == wx_login) {
				doAuthInit();
			} else if (v == account_login) {
				gotoFragment(R.id.content_frame, new AccountLoginFragment(), AccountLoginFragment.class.getName());
			}
		}
	};
	/**
	 * Dismisses wxProgressDialog whether or not a code arrived, so an empty or missing code closes
	 * the dialog without sending a login request.
	 */
	private BroadcastReceiver wxBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String code = intent.getStringExtra("code");
			if (!TextUtils.isEmpty(code)) {
				Message message = new Message();
				message.what = 0;
				message.obj = code;
				mHandler.sendMessage(message);
			}
			wxProgressDialog.dismiss();
		}
	};
	/**
	 * Message 0 carries the code in obj and triggers doRequestLogin; any other value is ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				doRequestLogin((String) msg.obj);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_mode_choose_ly, null);
		initView(view);
		return view;
	}

	private void initView(View v) {
		wx_login = v.findViewById(R.id.wx_login);
		account_login = v.findViewById(R.id.account_login);
		// Hidden, so only wx_login can be tapped even though both views get the listener.
		account_login.setVisibility(View.GONE);
		setWidgetListener();
	}

	private void setWidgetListener() {
		wx_login.setOnClickListener(onClick);
		account_login.setOnClickListener(onClick);
		// Registering here pairs the receiver with the unregisterReceiver call in onDestroyView.
		initBroadcast();
	}
	
	private void doAuthInit() {
		// Reused across taps so that repeated attempts share one dialog.
		if (wxProgressDialog == null) wxProgressDialog = new ProgressDlg(getActivity(), "登录中...");
		wxProgressDialog.setCanceledOnTouchOutside(false);
		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl() + "auth/init", new AsyncHttpResponseHandler(){
			
			@Override
			public void onStart() {
				super.onStart();
				wxProgressDialog.show();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Takes the first header whose name is exactly "X-Xsrftoken" (case-sensitive). If
				// there is none, the stored value stays as it was and the external login still
				// starts.
				for (Header h : headers) {
					if (h.getName().equals("X-Xsrftoken")) {
						PersistanceManager.getInstance().saveCookieValue(h.getValue());
						break;
					}
				}
				//去请求微信
				WxLoginUtils.loginWeiXin(getActivity());
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Closes the dialog here because the broadcast that would otherwise dismiss it
				// will not come.
				wxProgressDialog.dismiss();
				ToastHelper.showShort(getActivity(), "登录失败，请检查网络后重试");
			}
		});
	}
	/**
	 * 自定义广播
	 */
	private void initBroadcast() {
		// 动作
		IntentFilter intentFilter = new IntentFilter("com.shequchun.hamlet.weixin.login");
		getActivity().registerReceiver(wxBroadcast, intentFilter);
	}
	/*发起登录请求*/
	private void doRequestLogin(String wxcode) {
		// A new dialog for each request; it is dismissed in onSuccess or onFailure and again in
		// onFinish.
		final ProgressDlg pDlg = new ProgressDlg(getActivity(), " 加载中...");
		RequestParams params = new RequestParams();
		params.add("wxcode", wxcode);
		// Sends the token saved from the auth/init response, so this request depends on doAuthInit
		// having succeeded first.
		params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
		HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl()+"auth/login", params,
				new AsyncHttpResponseHandler(){
					
					@Override
					public void onStart() {
						super.onStart();
						pDlg.show();
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						pDlg.dismiss();
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] body) {
						pDlg.dismiss();
						// Only a 200 with a body is parsed; a body that fails to parse gives a
						// null entry and nothing visible happens.
						if (statusCode == 200 && body != null) {
							String response = new String(body);
							UserLoginEntry lEntry = JsonUtilsParser.fromJson(response, UserLoginEntry.class);
							if (lEntry != null) {
								// A non-empty errmsg means the server rejected the login and is
								// shown as a toast; otherwise the entry is cached in both
								// branches, with or without a mobile number.
								if (TextUtils.isEmpty(lEntry.errmsg)) {
									if (!TextUtils.isEmpty(lEntry.mobile)) {
										saveUserLoginEntryToDisk(lEntry);//缓存用户登录对象
										// Finishes the login activity and starts the main one, so
										// back from the main screen does not return here.
										getActivity().finish();
										getActivity().startActivity(new Intent(getActivity(), AlvoLixMainActivity.class));
									}else {
										saveUserLoginEntryToDisk(lEntry);
										//还未绑定手机号，进入到填写手机号的界面
										gotoFragment(R.id.content_frame, new BoundPhoneNumberFragment(), BoundPhoneNumberFragment.class.getName());
									}
								}else {
									ToastHelper.showShort(getActivity(), lEntry.errmsg);
								}
							}
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pDlg.dismiss();
					}
				});
	}
	
	/**
	 * 将用户登录对象缓存到磁盘
	 * @param uEntry
	 */
	private void saveUserLoginEntryToDisk(UserLoginEntry uEntry) {
		// The entry is wrapped in a UserLoginItem because the cache stores items.
		CacheManager uMgr = new CacheManager(getActivity());
		UserLoginItem uItem = new UserLoginItem();
		uItem.object = uEntry;
		uMgr.saveUserLoginCacheToDisk(uItem);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(wxBroadcast);
	}

	@Override
	public boolean onBackPressed() {
		// Returning false leaves the back press to the caller.
		return false;
	}

}
