/*
 * Runs the phone-verification step before an order: the caller passes the phone number through
 * start() as an Intent extra, and the screen shows it. The user then requests an SMS code and
 * submits it. Requesting a code posts the number and starts a one-minute countdown, which keeps
 * the request button unclickable until the timer ends or the request fails. Submitting checks only
 * that the code field is non-empty, then posts the number and code. On an empty error code it
 * stores the number in preferences and on the user object, then opens OrderSubmitAct, which reads
 * that mobile back for the address and the order.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.CommonBaseBean;
import com.alvolix.hamlet.http.XsrfRequestParams;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PreferenceUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class OrderSmsCodeAct extends BaseAct {
	private static final String TAG = "OrderSmsCodeAct";
	private TextView phoneTv;//手机号码的控件
	private TextView acquiredSmscodeTv;//获取验证码的控件
	private EditText smscodeEt;//验证码输入框
	private TextView submitTv;//提交按钮
	
	private String phone;
	private String smscode;
	/**
	 * Only one countdown exists at a time: countTime cancels the previous one before replacing it,
	 * and onDestroy cancels it so its ticks stop updating views after the screen is gone.
	 */
	private TimeCount tc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_smscode_act);
		initView();
		setOnclick();
	}
	
	private void initView() {
		phoneTv = (TextView)findViewById(R.id.phone_tv);
		acquiredSmscodeTv = (TextView)findViewById(R.id.acquired_smscode_tv);
		smscodeEt = (EditText)findViewById(R.id.smscode_et);
		submitTv = (TextView)findViewById(R.id.submit_tv);
		
		((TextView) findViewById(R.id.title_text)).setText(R.string.common_verify_smscode);
	}
	
	private void setOnclick() {
		acquiredSmscodeTv.setOnClickListener(mOnClickListener);
		submitTv.setOnClickListener(mOnClickListener);
		findViewById(R.id.title_left_btn).setOnClickListener(mOnClickListener);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The number is read in onStart, so it is taken from the Intent again each time the screen
		// becomes visible; an empty extra finishes the activity.
		phone = getIntent().getStringExtra("phone");
		if(TextUtils.isEmpty(phone)) {
			finish();
		}
		String txt = getResources().getString(R.string.common_phone_num_colon) + phone;
		phoneTv.setText(txt);
	}
	
	private boolean checkPhone() {
		return !TextUtils.isEmpty(phone) ? true : false;
	}
	
	/**
	 * 检查输入的验证码 
	 * @return 验证码的错误信息的资源，–1表示通过检验
	 */
	private int checkSmscode() {
		// This also caches the typed text in smscode, which requestUserSave sends, so submit must
		// run this check first.
		smscode = smscodeEt.getText().toString();
		if(TextUtils.isEmpty(smscode)) {
			return R.string.common_required_smscode;
		}
		
		return -1;
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == acquiredSmscodeTv) {//点击获取验证码
				if(checkPhone()) {
					requestSmscode();
				} else {
					Log.e(TAG, "异常：手机号为空");
				}
			} else if(v == submitTv) {//点击提交
				int resId = checkSmscode();
				// Resource ids are positive, so any value above -1 is a message to show, and -1
				// lets the submit go ahead.
				if(resId > -1) {
					Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
				} else {
					requestUserSave();
				}
			} else if(v.getId() == R.id.title_left_btn) {
				finish();
			}
		}
	};
	
	/**
	 * 请求手机验证码
	 */
	private void requestSmscode() {
		RequestParams params = new XsrfRequestParams(mContext);
		params.add("mobile", phone);
		params.add("type", "2");
		
		Log.e(TAG, params.toString());
		HttpUtil.getInstance().post(mContext, "https://api.shop.example/util/smscode", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				// onStart fires before any response, so the countdown runs even if the server
				// later returns an error code; only onFailure resets the button early.
				countTime();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if(statusCode == 200) {
					CommonBaseBean bean = JsonUtilsParser.fromJson(response.toString(), CommonBaseBean.class);
					Log.e(TAG, bean.toString());
					// An empty error code means the code was sent; otherwise the server's message
					// is shown and the countdown keeps running.
					if(TextUtils.isEmpty(bean.getErrCode())) {
						Toast.makeText(mContext, R.string.common_smscode_reach, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, bean.getErrMsg(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Log.e(TAG, "statusCode" + statusCode);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// The button is re-enabled at once so the user can retry after a transport
				// failure; the toast appears only when the exception message contains "timed out".
				resetSmscodeTv();
				if(throwable.getMessage() != null && throwable.getMessage().indexOf("timed out") > -1) {
					Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	
	/**
	 * 提交手机号和验证码
	 */
	private void requestUserSave() {
		RequestParams params = new XsrfRequestParams(mContext);
		params.add("mobile", phone);
		params.add("smscode", smscode);
		
		HttpUtil.getInstance().post(mContext, "https://api.shop.example/user/save", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				showProgressDialog();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				CommonBaseBean bean = JsonUtilsParser.fromJson(response.toString(), CommonBaseBean.class);
				if(TextUtils.isEmpty(bean.getErrCode())) {
					// The number is saved in preferences under "cache_user_tel_data" and on the
					// user object; OrderSubmitAct reads the user object's mobile for the address
					// labels and the order request.
					PreferenceUtils.setPrefString(mContext, "cache_user_tel_data", phone);
					getUser_2().setmMobile(phone);
					//跳转到订单提交的界面
					OrderSubmitAct.start(mContext);
				} else {
					showToast(bean.getErrMsg());
				}
			}
			
			@Override
			public void onFinish() {
				dissProgressDialog();
			}
		});
	}
	
	/**
	 * 倒计时
	 */
	private void countTime() {
		disableSmscodeTv();
		if(tc != null) {
			tc.cancel();
		}
		// 1 * 60 * 1000 = 60000 ms in total with a 1000 ms tick, so the label counts down about
		// sixty times before onFinish resets it.
		tc = new TimeCount(1 * 60 * 1000, 1000);
		tc.start();
	}
	
	@Override
	protected void onDestroy() {
		if(tc != null) {
			tc.cancel();
		}
		super.onDestroy();
	}
	
    /**
     * 自定义内部类 实现倒计时
     */
    private class TimeCount extends CountDownTimer { 
        public TimeCount(long millisInFuture, long countDownInterval) { 
            super(millisInFuture, countDownInterval); 
        } 
 
        @Override
        public void onFinish() {// 计时完毕时触发   
            resetSmscodeTv();
        }   
        
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示   
        	// Integer division truncates, so 59400 ms left shows "59" followed by the resend text.
        	acquiredSmscodeTv.setText("" + millisUntilFinished / 1000 + 
        			getResources().getString(R.string.common_smscode_resend)); 
        }   
    } 
	
	/**
	 * Callers must pass a non-empty phone, because onStart finishes the screen when the extra is
	 * empty.
	 */
	public static void start(Context context, String phone) {
		Intent it = new Intent(context, OrderSmsCodeAct.class);
		it.putExtra("phone", phone);
		context.startActivity(it);
	}
	
	/**
	 * 禁用获取验证码的控件
	 */
	private void disableSmscodeTv() {
		// Taps are ignored until resetSmscodeTv makes the view clickable again.
		acquiredSmscodeTv.setClickable(false);
		acquiredSmscodeTv.setBackgroundResource(R.drawable.smsbtn_disabled_shape_selector);
	}
	
	/**
	 * 重置获取验证码的控件，让点击得出验证码
	 */
	private void resetSmscodeTv() {
		acquiredSmscodeTv.setText(R.string.common_acquired_smscode);
		acquiredSmscodeTv.setBackgroundResource(R.drawable.common_btn_tv_shape_selector6);
		acquiredSmscodeTv.setClickable(true);
	}
}
