/*
 * Runs an SMS-code check that confirms the user's role as owner, tenant or family member, where
 * the "TitleID" argument picks the role and sets up the second input field. The get-code button
 * posts the role and phone fields to user/verify without a code, then a 60-second countdown keeps
 * it disabled. Submit posts the same fields plus the typed code to the same endpoint. A reply with
 * no errcode overwrites the cached login entry, clears the back stack and starts the main activity
 * with the cached zone. The role number in state and the single timer in timeCount are shared by
 * every step.
 */
package com.alvolix.hamlet.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.cache.UserLoginItem;
import com.alvolix.hamlet.data.SmsCodeEntry;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.data.ZoneEntry;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.TimeoutAsyncHttpResponseHandler;
import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.IntentUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ToastHelper;

import org.apache.http.Header;

public class IdentifySmscodeFragment extends BaseFragment {

	/**
	 * One listener serves the back, get-code and submit buttons, matching the clicked view by
	 * identity against the bound fields.
	 */
	AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View view) {
			if (view == mLeftBtn) {
				popBackStack();
			} else if (view == mGetCodeBtn) {
				String mobile = mMyMobileEdit.getText().toString().trim();
				if (checkPhoneValid(mobile)) {
					// The button is disabled before sending so no second request can start; it is
					// made clickable again on failure, on an errmsg, when the body does not parse,
					// or by the countdown's onFinish.
					mGetCodeBtn.setClickable(false);
					// Passing false leaves smscode out, so this call to user/verify only asks the
					// server to send a code.
					RequestParams params = getRequestParams(state, false);
					doGetSmsCode(params);
				}
			} else if (view == mSumit) {
				// A value of -1 means every visible field has text; any other value is the string
				// resource of the message to show.
				int resId = checkInputEmpty();
				if (resId > -1) {
					ToastHelper.showShort(getActivity(), resId);
				} else {
					String mobile = mMyMobileEdit.getText().toString().trim();
					if (checkPhoneValid(mobile)) {
						RequestParams params = getRequestParams(state, true);
						requestVerify(params);
					}
				}
			}
		}
	};
	private View mLeftBtn;
	private EditText mMyMobileEdit;
	private EditText mOtherEdit;
	private Button mGetCodeBtn;
	private EditText mCodeEdit;
	private Button mSumit;
	private TimeCount timeCount;

	/**
	 * Role code sent as "role": 1 owner, 2 family, 3 tenant. It stays 0 when there are no
	 * arguments or the title is not matched, and then getRequestParams adds only _xsrf and role.
	 */
	private int state = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.identify_smscode_ly, null);
		initView(v);
		return v;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	private void initView(View v) {
		mLeftBtn = v.findViewById(R.id.title_left_btn);
		mSumit = (Button) v.findViewById(R.id.sms_act_submit);
		mMyMobileEdit = (EditText) v.findViewById(R.id.sms_act_tel);
		mGetCodeBtn = (Button) v.findViewById(R.id.sms_act_get_code);
		mOtherEdit = (EditText) v.findViewById(R.id.sms_act_r_code);
		mCodeEdit = (EditText) v.findViewById(R.id.sms_act_code);
		// The code field accepts plain text rather than only digits.
		mCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// The string resource id in "TitleID" is used both as the page title and as the role
			// selector.
			int titleId = bundle.getInt("TitleID");
			((TextView) v.findViewById(R.id.title_text)).setText(titleId);

			setWidgetStatus(titleId);
		}

		setWidgetListener();
	}

	/**
	 * The owner case hides the second field, so checkInputEmpty skips it. The tenant case uses
	 * that field for the owner's number, and the family case uses it for a family code.
	 */
	private void setWidgetStatus(int id) {
		switch (id) {
		case R.string.tenant_identify:
			state = 3;
			mOtherEdit.setHint(R.string.owner_phone_number);
			mOtherEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case R.string.owner_identify:
			state = 1;
			mOtherEdit.setVisibility(View.GONE);
			break;
		case R.string.family_identify:
			state = 2;
			mOtherEdit.setHint(R.string.please_input_family_smscode);
			mOtherEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		default:
			break;
		}
	}

	/**
	 * Lazily builds a 60000 ms timer that ticks every 1000 ms, about 60 ticks. cancleTime nulls
	 * the field, so each new round gets a fresh timer.
	 */
	private void initTimeCount() {
		if (timeCount == null) {
			timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		}
	}

	private void setWidgetListener() {
		mLeftBtn.setOnClickListener(onClick);
		mGetCodeBtn.setOnClickListener(onClick);
		mSumit.setOnClickListener(onClick);
	}

	/**
	 * Checks only that the trimmed text is exactly 11 characters long. For example, a 10- or
	 * 12-character value shows a toast and returns false.
	 */
	private boolean checkPhoneValid(String mobile) {
		boolean flag = false;
		if (TextUtils.isEmpty(mobile) || mobile.length() < 11
				|| mobile.length() > 11) {
			ToastHelper.showShort(getActivity(), "请输入合法的手机号.");
		} else {
			flag = true;
		}
		return flag;
	}

	private void doGetSmsCode(RequestParams params) {
		String url = NetworkParam.getAlvoLixBaseUrl() + "user/verify";
		HttpRequestUtil.httpPost(url, params,
				new TimeoutAsyncHttpResponseHandler(getActivity()) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Any running countdown is stopped first, so a successful reply starts a
						// new full 60 seconds.
						cancleTime();
						if (statusCode == 200) {
							SmsCodeEntry bEntry = JsonUtilsParser.fromJson(
									new String(responseBody),
									SmsCodeEntry.class);
							if (bEntry != null) {
								if (TextUtils.isEmpty(bEntry.errmsg)) {
									// The countdown and the "code sent" toast happen only when
									// finish is false and errmsg is empty.
									if (!bEntry.finish) {
										initTimeCount();
										timeCount.start();
										Toast.makeText(getActivity(), R.string.common_smscode_reach, Toast.LENGTH_SHORT).show();
									}
								} else {
									mGetCodeBtn.setClickable(true);
									ToastHelper.showShort(getActivity(),
											bEntry.errmsg);
								}
							} else {
								mGetCodeBtn.setClickable(true);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						mGetCodeBtn.setClickable(true);
					}
				});
	}

	/**
	 * Fields are checked in the order mobile, other, code, and the first empty visible one decides
	 * the message. For example, a tenant with a blank second field gets
	 * please_input_owner_phone_number.
	 */
	private int checkInputEmpty() {
		if (mMyMobileEdit.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(mMyMobileEdit.getText().toString().trim())) {
			return R.string.please_input_owner_phone_number;
		} else if (mOtherEdit.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(mOtherEdit.getText().toString().trim())) {
			return state == 3 ? R.string.please_input_owner_phone_number
					: R.string.please_input_family_smscode;
		} else if (mCodeEdit.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(mCodeEdit.getText().toString().trim())) {
			return R.string.please_input_smscode;
		}
		return -1;
	}

	/**
	 * Example: for state 3 with smscode true, it sends _xsrf, role "3", owmob from the second
	 * field, mobile from the user's own field, and smscode. For an owner, owmob is the user's own
	 * number, and for family the second field goes out as owcode.
	 */
	private RequestParams getRequestParams(int state, boolean smscode) {
		RequestParams params = new RequestParams();
		params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
		params.add("role", state + "");
		switch (state) {
		case 1:
			params.add("owmob", mMyMobileEdit.getText().toString().trim());
			break;
		case 2:
			params.add("owcode", mOtherEdit.getText().toString().trim());
			params.add("mobile", mMyMobileEdit.getText().toString().trim());
			break;
		case 3:
			params.add("owmob", mOtherEdit.getText().toString().trim());
			params.add("mobile", mMyMobileEdit.getText().toString().trim());
			break;
		}
		if (smscode) {
			params.add("smscode", mCodeEdit.getText().toString().trim());
		}
		return params;
	}

	/**
	 * No onFailure override is given here, so a failed submit uses only
	 * TimeoutAsyncHttpResponseHandler's own behaviour.
	 */
	private void requestVerify(RequestParams params) {
		HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl()
				+ "user/verify", params,
				new TimeoutAsyncHttpResponseHandler(getActivity()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						successVerify(responseBody);
					}
				});
	}

	/**
	 * Success means errcode is empty, in which case the reply's user object is read. A body that
	 * does not parse returns silently.
	 */
	private void successVerify(byte[] responseBody) {
		SmsCodeEntry smsCodeEntry = JsonUtilsParser.fromJson(new String(
				responseBody), SmsCodeEntry.class);
		if (smsCodeEntry == null) {
			return;
		}
		if (TextUtils.isEmpty(smsCodeEntry.errcode)) {
			// 正确数据
			CacheManager uMgr = new CacheManager(getActivity()
					.getApplicationContext());
			UserLoginEntry userLoginEntry = uMgr.getUserLoginEntry();
			// Mobile, coins and role from the response, and the selected community as the verified one,
			// overwrite the cached login entry before it is written back to disk.
			userLoginEntry.mobile = smsCodeEntry.user.mobile;
			userLoginEntry.coins = smsCodeEntry.user.coins;
			userLoginEntry.role = smsCodeEntry.user.role;
			userLoginEntry.ozid = userLoginEntry.zid; // 认证的是所选小区
			UserLoginItem uItem = new UserLoginItem();
			uItem.object = userLoginEntry;
			uMgr.saveUserLoginCacheToDisk(uItem);
			// Passing null with POP_BACK_STACK_INCLUSIVE pops every back-stack entry before the
			// main activity starts.
			getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			Intent intent = new Intent(getActivity(),AlvoLixMainActivity.class);
			byte[] zoneBytes = uMgr.getZoneCacheFromDisk();
			// When no zone is cached, the "ZoneEntry" extra is null.
			ZoneEntry zEntry = zoneBytes == null ? null : JsonUtilsParser.fromJson(
					new String(zoneBytes), ZoneEntry.class);
			intent.putExtra("ZoneEntry", zEntry);
			getActivity().startActivity(intent);
			IntentUtil.sendUpdateMsg(getActivity(), "UpdateHome");
		} else {
			ToastHelper.showShort(getActivity(), smsCodeEntry.errmsg);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the timer with the view so later ticks do not update a destroyed button.
		cancleTime();
	}

	void cancleTime() {
		if (timeCount != null) {
			timeCount.cancel();
			timeCount = null;
		}
	}

	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mGetCodeBtn.setText(R.string.get_smscode_again);
			mGetCodeBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mGetCodeBtn.setClickable(false);
			// Integer division drops the remainder, so 45999 ms left shows "45" followed by the
			// resend suffix.
			mGetCodeBtn.setText(millisUntilFinished / 1000
					+ getResources().getString(R.string.rensend_after_second));
		}
	}
}
