/*
 * Runs a phone-verification screen that confirms a mobile number with an SMS code. The number
 * comes from the "mobile" argument in onStart and is displayed. The get-code button posts to
 * util/smscode, and on success starts a 60-second countdown that keeps the button disabled. Submit
 * checks that a code was typed, then posts the mobile and code to user/save. On success it writes
 * the number into the cached login entry, pops itself and notifies the finish listener. The fields
 * mobile, smscode and timeCount carry state between these steps.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.cache.UserLoginItem;
import com.alvolix.hamlet.data.BaseEntry;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.TimeoutAsyncHttpResponseHandler;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ToastHelper;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class MiniMarketSmscodeFragment extends BaseFragment {
	private ImageView backBtn;
	private TextView phoneTv;
	private TextView acquiredSmscodeTv;
	private EditText smscodeEt;
	private TextView submitTv;
	private String smscode;
	private String mobile;
	private TimeCount timeCount;

	/**
	 * One listener serves all three clickable views and picks the action by comparing the clicked
	 * view's identity with the stored fields, so initView must assign them before any click
	 * arrives.
	 */
	private AvoidDoubleClickListener mOnClickListener = new AvoidDoubleClickListener() {
		@Override
		public void onViewClick(View v) {
			if (v == acquiredSmscodeTv) {
				if (checkPhone()) {
					requestSmscode();
				} else {
					logger.error("异常：手机号为空");
				}
			} else if (v == submitTv) {
				// checkSmscode returns a string resource id for the error, or -1 when the input is
				// usable, and as a side effect stores the typed text in smscode, which
				// requestUserSave then sends.
				int resId = checkSmscode();
				if (resId > -1)
					ToastHelper.showShort(getActivity(), resId);
				else
					requestUserSave();
			} else if (v == backBtn) {
				popSelf();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.fragment_minimarket_smscode, null);
		initView(v);
		return v;
	}

	private void initView(View view) {
		backBtn = (ImageView) view.findViewById(R.id.title_left_btn);
		phoneTv = (TextView) view.findViewById(R.id.phone_tv);
		acquiredSmscodeTv = (TextView) view.findViewById(R.id.acquired_smscode_tv);
		smscodeEt = (EditText) view.findViewById(R.id.smscode_et);
		submitTv = (TextView) view.findViewById(R.id.submit_tv);
		((TextView) view.findViewById(R.id.title_text))
				.setText(R.string.common_verify_smscode);
		setOnclick();
	}

	private void setOnclick() {
		acquiredSmscodeTv.setOnClickListener(mOnClickListener);
		submitTv.setOnClickListener(mOnClickListener);
		backBtn.setOnClickListener(mOnClickListener);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The fragment needs arguments carrying a "mobile" string; an empty value is only logged,
		// and the screen still continues and shows the label.
		mobile = getArguments().getString("mobile");
		if (TextUtils.isEmpty(mobile)) {
			logger.error("异常：phone参数空");
		}
		String txt = getResources().getString(R.string.common_phone_num_colon)
				+ mobile;
		phoneTv.setText(txt);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the countdown so onTick and onFinish no longer update the button after its view is
		// torn down.
		if (timeCount != null)
			timeCount.cancel();
	}

	private boolean checkPhone() {
		return !TextUtils.isEmpty(mobile);
	}

	private int checkSmscode() {
		smscode = smscodeEt.getText().toString();
		return TextUtils.isEmpty(smscode) ? R.string.common_required_smscode
				: -1;
	}

	private void requestSmscode() {
		// The stored cookie value is sent as the _xsrf field, the same way requestUserSave does.
		RequestParams params = new RequestParams();
		params.add("_xsrf", PersistanceManager.getInstance()
				.getCookieValue());
		params.add("mobile", mobile);
		params.add("type", "2");
		HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl()
				+ "util/smscode",
				params,
				new TimeoutAsyncHttpResponseHandler(getActivity()) {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Only a 200 response is parsed; any other code is logged and leaves the
						// button unchanged.
						if (statusCode == HttpStatus.SC_OK)
							successSmscode(new String(responseBody));
						else
							logger.error("异常：状态码" + statusCode);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// After a failed request the button is restored, so the user can ask
						// again.
						resetSmscodeTv();
					}
				});
	}

	private void successSmscode(String json) {
		BaseEntry baseEntry = JsonUtilsParser.fromJson(json,
				BaseEntry.class);
		// An empty errcode counts as success; otherwise the server's errmsg is shown in a toast.
		if (TextUtils.isEmpty(baseEntry.errcode)) {
			ToastHelper.showShort(getActivity(), R.string.common_smscode_reach);
			// The response can arrive after the view is gone, so the countdown only starts while a
			// view still exists.
			if (getView() != null)
				countTime();
		} else {
			ToastHelper.showShort(getActivity(), baseEntry.errmsg);
		}
	}

	private void requestUserSave() {
		RequestParams params = new RequestParams();
		params.add("_xsrf", PersistanceManager.getInstance()
				.getCookieValue());
		params.add("mobile", mobile);
		params.add("smscode", smscode);
		HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl()
				+ "user/save",
				params,
				new TimeoutAsyncHttpResponseHandler(getActivity()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == HttpStatus.SC_OK)
							successUserSave(new String(responseBody));
						else
							logger.error("异常：状态码" + statusCode);
					}
				});
	}

	private void successUserSave(String json) {
		BaseEntry baseEntry = JsonUtilsParser.fromJson(json,
				BaseEntry.class);
		if (TextUtils.isEmpty(baseEntry.errcode)) {
			// The login entry is updated and written back to disk before popping, so later reads
			// of the cache see the verified number.
			CacheManager cacheManager = new CacheManager(getActivity());
			UserLoginEntry userLoginEntry = cacheManager.getUserLoginEntry();
			userLoginEntry.mobile = mobile;
			UserLoginItem uItem = new UserLoginItem();
			uItem.object = userLoginEntry;
			cacheManager.saveUserLoginCacheToDisk(uItem);
			// The screen pops first and then tells the listener which fragment class finished,
			// with no extra data.
			popSelf();
			if (null != onFrgmFinishListener) {
				onFrgmFinishListener.onFrgmFinish(getClass(), null);
			}
		} else {
			ToastHelper.showShort(getActivity(), baseEntry.errmsg);
		}
	}

	/**
	 * 倒计时验证码tv显示
	 */
	private void countTime() {
		disableSmscodeTv();
		// Runs for 60000 ms with 1000 ms ticks; each tick shows whole seconds left, for example
		// 45300 ms shows as 45.
		timeCount = new TimeCount(60000, 1000);
		timeCount.start();
	}

	/**
	 * 禁用验证码tv
	 */
	private void disableSmscodeTv() {
		// A non-clickable button blocks repeat requests until resetSmscodeTv makes it clickable
		// again.
		acquiredSmscodeTv.setClickable(false);
		acquiredSmscodeTv
				.setBackgroundResource(R.drawable.smsbtn_disabled_shape_selector);
	}

	/**
	 * 重置验证码tv
	 */
	private void resetSmscodeTv() {
		// The label is restored here because onTick overwrote it with the remaining seconds.
		acquiredSmscodeTv.setText(R.string.common_acquired_smscode);
		acquiredSmscodeTv
				.setBackgroundResource(R.drawable.common_btn_tv_shape_selector6);
		acquiredSmscodeTv.setClickable(true);
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * TimeCount is an inner class so its callbacks can reach the fragment's button and resources
	 * directly.
	 */
	private class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			resetSmscodeTv();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			if (null != acquiredSmscodeTv) {
				// The shown text is the whole seconds remaining followed by the resend suffix
				// string.
				acquiredSmscodeTv.setText(millisUntilFinished / 1000
						+ getResources().getString(R.string.common_smscode_resend));
			}
		}
	}
}
