/*
 * Lets the user report a target whose id arrives as the "targetId" intent extra set by start().
 * Checking one of five reason radio buttons stores a reason code, and the title bar's right-hand
 * text acts as the submit button. The click handler calls checkRequired and, only when a reason is
 * set, calls submit, which posts type, target, reason code and free text. An empty error message
 * or an unparseable reply counts as success and closes the screen, while a non-empty error message
 * is shown as a toast.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.CommonBaseBean;
import com.alvolix.hamlet.http.XsrfRequestParams;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;

import org.apache.http.Header;

/**
 * 举报
 */
public class ReportsAct extends BaseAct {
	private static final String TAG = "ReportsAct";

	private ImageView leftIv;
	private TextView rightTv;

	private RadioGroup mSeasonRg;
	private RadioButton mSeasonRb1, mSeasonRb2, mSeasonRb3, mSeasonRb4,
			mSeasonRb5;
	private EditText mReportsEt;

	/**
	 * Reason code chosen in the radio group; it stays null until a button is checked, and
	 * checkRequired refuses submission while it is empty.
	 */
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reports_act);
		initTitle();
		initView();
		setOnclick();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		mReportsEt = (EditText) findViewById(R.id.reason_certify_et);
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(getResources().getString(R.string.reports_title));
		rightTv = (TextView) findViewById(R.id.title_right_tv);
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setText(getResources().getString(R.string.common_submit));
		leftIv = (ImageView) findViewById(R.id.title_left_btn);

		// The radio group and buttons are looked up here, so initTitle must run before setOnclick,
		// whose listener compares ids against these buttons.
		mSeasonRg = (RadioGroup) findViewById(R.id.reason_rg);
		mSeasonRb1 = (RadioButton) findViewById(R.id.reason_rb1);
		mSeasonRb2 = (RadioButton) findViewById(R.id.reason_rb2);
		mSeasonRb3 = (RadioButton) findViewById(R.id.reason_rb3);
		mSeasonRb4 = (RadioButton) findViewById(R.id.reason_rb4);
		mSeasonRb5 = (RadioButton) findViewById(R.id.reason_rb5);

	}

	/**
	 * 设置组件监听
	 */
	private void setOnclick() {
		rightTv.setOnClickListener(mOnClickListener);
		leftIv.setOnClickListener(mOnClickListener);

		mSeasonRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 把选中的举报原因映射为提交的原因代码
				if (checkedId == mSeasonRb1.getId()) {
					code = "100";
				} else if (checkedId == mSeasonRb2.getId()) {
					code = "101";
				} else if (checkedId == mSeasonRb3.getId()) {
					code = "102";
				} else if (checkedId == mSeasonRb4.getId()) {
					code = "103";
				} else if (checkedId == mSeasonRb5.getId()) {
					code = "104";
				}
			}
		});
	}

	/**
	 * 提交数据
	 */
	private void submit() {
		// Without a target id the report is only logged and nothing is sent, with no message to
		// the user.
		if (TextUtils.isEmpty(getIntent().getStringExtra("targetId"))) {
			Log.e(TAG, "没有举报的id");
		} else {
			RequestParams params = new XsrfRequestParams(mContext);
			params.add("type", "1");
			params.add("target", getIntent().getStringExtra("targetId"));
			params.add("code", code);
			// The text may be empty, since checkRequired only demands a reason.
			params.add("content", mReportsEt.getText().toString());

			HttpUtil.getInstance().post(mContext,
					"https://api.community.example/app/report", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							showProgressDialog();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// A non-200 reply is only logged; the progress dialog is closed by
							// onFinish.
							if (statusCode == 200) {
								String result = new String(responseBody);
								Log.e(TAG, result);
								CommonBaseBean bean = JsonUtilsParser.fromJson(result,
										CommonBaseBean.class);
								if (null != bean) {
									if (TextUtils.isEmpty(bean.getErrMsg())) {
										showToast(R.string.reports_success);
										finish();
									} else {
										showToast(bean.getErrMsg());
									}
								} else {
									showToast(R.string.reports_success);
									finish();
								}

							} else {
								Log.e(TAG, "举报没有成功");
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable throwable) {
							Log.e(TAG, "onFailure" + throwable.getMessage());
							dissProgressDialog();
							// Only timeouts get a toast; the message is null-checked first because
							// a throwable may have no message.
							if (throwable.getMessage() != null
									&& throwable.getMessage().indexOf("timed out") > -1) {
								Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT)
										.show();
							}
						}

						@Override
						public void onFinish() {
							Log.e(TAG, "onFinish");
							// The library calls onFinish after success or failure, so the dialog
							// is always dismissed here even when onSuccess does not.
							dissProgressDialog();
						}

					});
		}
	}

	/**
	 * 检查必填项
	 */
	private int checkRequired() {
		// Returns a string resource id to show as the error, or -1 when everything required is
		// present; the caller treats any negative value as a pass.
		if (TextUtils.isEmpty(code)) {
			return R.string.reports_reason_required;
		}
		return -1;
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == rightTv) {
				int messageId = checkRequired();
				if (messageId < 0) {
					submit();
				} else {
					showToast(messageId);
				}
			} else if (v == leftIv) {
				finish();
			}
		}
	};

	/**
	 * Entry point for other screens; the target id is passed as the extra that submit reads back.
	 */
	public static void start(Context context, String targetId) {
		Intent it = new Intent(context, ReportsAct.class);
		it.putExtra("targetId", targetId);
		context.startActivity(it);
	}
}
