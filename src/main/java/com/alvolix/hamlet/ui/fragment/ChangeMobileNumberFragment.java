/*
 * Lets a user change the phone number bound to their account by verifying the new number with an
 * SMS code. A code request first checks the number locally, and a code is only requested for a
 * number that differs from the cached one. A successful code request starts a one-minute countdown
 * that keeps the button unclickable. Submitting posts the number and code, merges the server's
 * reply into the cached login entry, saves it to disk and leaves the screen. The countdown is
 * shared in tCount and cancelled both before a new one starts and when the view is destroyed.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.cache.UserLoginItem;
import com.alvolix.hamlet.data.SmsCodeEntry;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.net.CommonHttpRequest;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.RequestCallbackHandler;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.CommonUtils;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ToastHelper;
import com.alvolix.hamlet.widget.dialog.ProgressDlg;

import org.apache.http.Header;

public class ChangeMobileNumberFragment extends BaseFragment{
	
	View back, login;
	EditText input_mobile_tel,input_verification_code;
	Button obtain_verification_code;
	UserLoginEntry uEntry;
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v= inflater.inflate(R.layout.bound_phone_number_ly, container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	public void onDestroyView() {
		// Stop the countdown first so its ticks no longer write to the button of a view that is
		// going away.
		cancleTime();
		super.onDestroyView();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
	
	private void initView(View view) {
		back = view.findViewById(R.id.title_left_btn);
		input_mobile_tel = (EditText) view.findViewById(R.id.input_mobile_tel);
		// The layout's tip view is hidden on this screen.
		view.findViewById(R.id.tip).setVisibility(View.GONE);
		input_verification_code = (EditText) view.findViewById(R.id.input_verification_code);
		login = view.findViewById(R.id.login);
		obtain_verification_code = (Button) view.findViewById(R.id.obtain_verification_code);
		((TextView) view.findViewById(R.id.title_text)).setText("验证手机号");
		setWidgetListener();
	}
	
	private void setWidgetListener() {
		back.setOnClickListener(onClick);
		obtain_verification_code.setOnClickListener(onClick);
		login.setOnClickListener(onClick);
	}
	
	/**
	 * Holds the only running countdown, or null when none is active.
	 */
	TimeCount tCount;
	
	private void cancleTime(){
		if (tCount != null) {
			tCount.cancel();
			tCount = null;
		}
	}
	
	/**
	 * A single listener serves all three views and tells them apart by comparing references.
	 */
	final AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
		
		@Override
		public void onViewClick(View v) {
			if (v == login) {
				upLoadModifyContentToServer();
			} else if (v == back) {
				popBackStack();
			} else if (obtain_verification_code == v) {
				// Checks run in order: empty, then format via CommonUtils.isPhone, then equality
				// with the cached number; only a number passing all three reaches doGetSmsCode.
				String mobileNumber = input_mobile_tel.getText().toString();
				if (TextUtils.isEmpty(mobileNumber)) {
					Toast.makeText(getActivity(), R.string.common_phone_required,
							Toast.LENGTH_LONG).show();
				} else if (!CommonUtils.isPhone(mobileNumber)) {
					Toast.makeText(getActivity(), "请输入合法的手机号码",
							Toast.LENGTH_LONG).show();
				} else {
					CacheManager uCache = new CacheManager(getActivity());
					// The cached login entry must exist here, because its mobile field is read
					// without a null check.
					UserLoginEntry uEntry = uCache.getUserLoginEntry();
					if(mobileNumber.equals(uEntry.mobile)){
						Toast.makeText(getActivity(), "请更换其他手机号",
								Toast.LENGTH_LONG).show();
					}else {
						doGetSmsCode(mobileNumber);
					}
				}
			} 
		}
	};
	
	private void doGetSmsCode(String mobileNumber) {

		RequestParams params = new RequestParams();
		// The request carries the stored cookie value as _xsrf, plus the number and a fixed type
		// parameter.
		params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
		params.add("mobile", mobileNumber);
		params.add("type", "2");
		HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl()
				+ "util/smscode", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Any earlier countdown is cancelled before a new one may start, so two
						// timers never drive the button at once.
						cancleTime();
						if(statusCode == 200){
							SmsCodeEntry bEntry = JsonUtilsParser.fromJson(
									new String(responseBody), SmsCodeEntry.class);
							// An empty errmsg means success and starts the timer; a server message
							// is shown and the button made clickable; an unparsable body only
							// resets the button label.
							if(bEntry != null){
								if(TextUtils.isEmpty(bEntry.errmsg)){
									// Sixty seconds in one-second steps; a tick at 59999 ms left
									// shows 59999 / 1000 = 59 seconds.
									tCount = new TimeCount(60000, 1000);
									tCount.start();
								}else {
									obtain_verification_code.setClickable(true);
									ToastHelper.show(getActivity(), bEntry.errmsg, Toast.LENGTH_SHORT);
								}
							}else {
								obtain_verification_code.setText("重新获取验证码");
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						ToastHelper.show(getActivity(), "获取验证码失败，请稍后重试", Toast.LENGTH_SHORT);
					}

				});
	}
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick keeps the button unclickable; only onFinish or a server error makes it
			// clickable again.
			obtain_verification_code.setClickable(false);
			obtain_verification_code.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}

		@Override
		public void onFinish() {
			obtain_verification_code.setText("重新获取验证码");
			obtain_verification_code.setClickable(true);
		}
	}
	
	private void upLoadModifyContentToServer() {
		String mobileNumber = input_mobile_tel.getText().toString();
		// This path checks only for at least 11 characters, not the isPhone format, so any
		// 11-character entry passes.
		if (TextUtils.isEmpty(mobileNumber) || mobileNumber.length() < 11) {
			Toast.makeText(getActivity(), "请输入合法的手机号码",
					Toast.LENGTH_LONG).show();
		} else {
			final String smsCode = input_verification_code.getText().toString();
			if (TextUtils.isEmpty(smsCode)) {
				Toast.makeText(getActivity(), "请输入合法的验证码",
						Toast.LENGTH_LONG).show();
			} else {
				CacheManager uCache = new CacheManager(getActivity());
				// The cached entry is stored in the field so the async callback can merge the
				// server's values into it.
				uEntry = uCache.getUserLoginEntry();
				RequestParams params =  new RequestParams();
				params.add("mobile", mobileNumber);
				params.add("smscode", smsCode);
				ProgressDlg pDlg = new ProgressDlg(getActivity(),
						"加载中...");
				CommonHttpRequest<UserLoginEntry> CHRequest = new CommonHttpRequest<UserLoginEntry>();
				CHRequest.postUserSave(params, new RequestCallbackHandler<UserLoginEntry>(
						getActivity(), pDlg) {
					@Override
					public void onSuccess(UserLoginEntry uuEntry,
							byte[] responseBody) {
						super.onSuccess(uuEntry, responseBody);
						// Only modified, coins and mobile are copied from the reply; every other
						// cached field keeps its local value.
						uEntry.modified = uuEntry.modified;
						uEntry.coins = uuEntry.coins;
						uEntry.mobile = uuEntry.mobile;
						saveToDisk(uEntry);
						ToastHelper.showShort(getActivity(), R.string.bind_mobile_success);
					}
				});
			}
		}
	}
	
	/**
	 * Wraps the entry in a cache item, writes it to disk, then closes the screen, so a successful
	 * save always ends here.
	 */
	private void saveToDisk(UserLoginEntry uEntry){
		UserLoginItem uItem = new UserLoginItem();
		uItem.object = uEntry;
		new CacheManager(getActivity()).saveUserLoginCacheToDisk(uItem);
		popBackStack();
	}
}
