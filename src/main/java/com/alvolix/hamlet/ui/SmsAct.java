/*
 * The role read in onCreate decides both how initView sets up the form and which fields getParams
 * sends. Both buttons go through requestVerify, and whether the params carry smscode decides if
 * the response is treated as a code request or as a verification. A code request disables the
 * get-code button; the TimeCount countdown, a failed request or an error response turns it back
 * on, and onDestroy cancels the timer. A successful verification merges the server's user fields
 * into the cached user, saves it and opens the home screen.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.BaseBean;
import com.alvolix.hamlet.bean.base.User;
import com.alvolix.hamlet.http.XsrfRequestParams;
import com.alvolix.hamlet.local.LocalCacheManager;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.T;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 短信身份认证 (user/verify). The role comes from IdenAct: 1 owner, 2 family, 3 tenant. Without a
 * code the request sends the SMS; with one it verifies, and the verified role, mobile and coins
 * go to the user before the home screen opens.
 */
public class SmsAct extends BaseAct {

	private static final String TAG = "SmsAct";

	/**
	 * Defaults to 1 when the extra is missing; any value other than 2 or 3 is handled like an
	 * owner.
	 */
	private int role;
	private EditText mTelEt;
	private EditText mOtherEt;
	private EditText mCodeEt;
	private Button mGetCodeBtn;
	private Button mSubmitBtn;
	/**
	 * Created only when a code request succeeds and a code still has to be waited for.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identify_smscode_ly);
		role = getIntent().getIntExtra("role", 1);
		initView();
	}

	private void initView() {
		findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTelEt = (EditText) findViewById(R.id.sms_act_tel);
		mOtherEt = (EditText) findViewById(R.id.sms_act_r_code);
		mCodeEt = (EditText) findViewById(R.id.sms_act_code);
		mGetCodeBtn = (Button) findViewById(R.id.sms_act_get_code);
		mSubmitBtn = (Button) findViewById(R.id.sms_act_submit);
		TextView titleTv = (TextView) findViewById(R.id.title_text);
		// The other field holds the owner's code for family and the owner's phone for a tenant.
		switch (role) {
		case 2:
			titleTv.setText(R.string.family_identify);
			mOtherEt.setHint(R.string.please_input_family_smscode);
			mOtherEt.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		case 3:
			titleTv.setText(R.string.tenant_identify);
			mOtherEt.setHint(R.string.owner_phone_number);
			mOtherEt.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		default:
			titleTv.setText(R.string.owner_identify);
			mOtherEt.setVisibility(View.GONE);
			break;
		}
		mGetCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkPhone()) {
					// Disabled before sending so repeated taps send nothing more; the response
					// handlers turn it back on or start the countdown.
					mGetCodeBtn.setClickable(false);
					requestVerify(getParams(false));
				}
			}
		});
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The other field is checked only while it is visible, so owners skip this check.
				if (mOtherEt.getVisibility() == View.VISIBLE
						&& TextUtils.isEmpty(mOtherEt.getText().toString().trim())) {
					T.showShort(mContext, mOtherEt.getHint().toString());
				} else if (TextUtils.isEmpty(mCodeEt.getText().toString().trim())) {
					showToast(R.string.please_input_smscode);
				} else if (checkPhone()) {
					requestVerify(getParams(true));
				}
			}
		});
	}

	/** Only the length is checked: 11 digits. */
	private boolean checkPhone() {
		// Only the trimmed length counts, so any 11 characters pass, letters included.
		if (mTelEt.getText().toString().trim().length() != 11) {
			T.showShort(mContext, "请输入合法的手机号.");
			return false;
		}
		return true;
	}

	/**
	 * An owner sends the own phone as owmob; family send the owner's code as owcode and the own
	 * phone as mobile; a tenant sends the owner's phone as owmob and the own phone as mobile.
	 */
	private RequestParams getParams(boolean withCode) {
		RequestParams params = new XsrfRequestParams(mContext);
		// The role is always sent, whichever fields follow.
		params.add("role", String.valueOf(role));
		String tel = mTelEt.getText().toString().trim();
		String other = mOtherEt.getText().toString().trim();
		switch (role) {
		case 2:
			params.add("owcode", other);
			params.add("mobile", tel);
			break;
		case 3:
			params.add("owmob", other);
			params.add("mobile", tel);
			break;
		default:
			params.add("owmob", tel);
			break;
		}
		if (withCode) {
			params.add("smscode", mCodeEt.getText().toString().trim());
		}
		return params;
	}

	private void requestVerify(final RequestParams params) {
		// One handler serves both buttons; the presence of smscode tells a verification from a
		// code request.
		final boolean verify = params.has("smscode");
		HttpUtil.getInstance().post(mContext, "https://api.community.example/user/verify", params,
				new ProgressJsonHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						if (statusCode != 200) {
							return;
						}
						Log.e(TAG, response.toString());
						BaseBean bean = JsonUtilsParser.fromJson(response.toString(), BaseBean.class);
						if (verify) {
							// A verification counts as successful when errcode is empty, while a
							// code request below is judged by an empty errmsg.
							if (TextUtils.isEmpty(bean.getmErrCode())) {
								verified(response.optJSONObject("user"));
							} else {
								T.showShort(mContext, bean.getmErrMsg());
							}
						} else if (TextUtils.isEmpty(bean.getmErrMsg())) {
							// finish means no code has to be waited for, so no countdown.
							if (!bean.getmFinish()) {
								// Counts down about 60 seconds with one tick a second, keeping the
								// button disabled until onFinish.
								time = new TimeCount(60000, 1000);
								time.start();
								showToast(R.string.common_smscode_reach);
							} else {
								mGetCodeBtn.setClickable(true);
							}
						} else {
							mGetCodeBtn.setClickable(true);
							T.showShort(mContext, bean.getmErrMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						mGetCodeBtn.setClickable(true);
						// The button is turned back on before the base handler's own failure
						// handling runs.
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}
				});
	}

	private void verified(JSONObject userJson) {
		User verified = JsonUtilsParser.fromJson(userJson.toString(), User.class);
		User user = getUser_2();
		// Only role, mobile and coins come from the server's user; every other field of the local
		// user is kept.
		user.setmRole(verified.getmRole());
		user.setmMobile(verified.getmMobile());
		user.setmCoins(verified.getmCoins());
		// mOzid takes the user's current mZid value.
		user.setmOzid(user.getmZid());
		// Saved to the local cache before the home screen opens with the user's zid.
		LocalCacheManager.saveLocalUserInfo(mContext, user);
		T.showShort(mContext, "认证成功");
		TabAct.startActRequestHome(mContext, user.getmZid());
		finish();
	}

	@Override
	protected void onDestroy() {
		// The timer is null when no code was requested; cancelling it stops ticks from updating
		// the button after the screen is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mGetCodeBtn.setText(R.string.get_smscode_again);
			mGetCodeBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mGetCodeBtn.setClickable(false);
			// Integer division drops the fraction, so 42999 ms left shows 42 followed by the
			// resend text.
			mGetCodeBtn.setText(millisUntilFinished / 1000 + getString(R.string.rensend_after_second));
		}
	}

	/** @param role 1 业主, 2 家属, 3 租客 */
	public static void StartAct(Context context, int role) {
		Intent i = new Intent(context, SmsAct.class);
		i.putExtra("role", role);
		context.startActivity(i);
	}
}
