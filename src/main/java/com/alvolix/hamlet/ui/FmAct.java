/*
 * Shows the owner's verification code. onCreate wires the title bar and calls requestOwnerCode
 * once, and the response is parsed as a BaseBean. When its error message is empty the code is
 * shown after the 业主验证码 prefix; otherwise the message appears as a short toast. The progress
 * dialog shows from onStart and closes in onFailure and onFinish.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.BaseBean;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.T;

import org.apache.http.Header;

/**
 * 家属管理 for owners: shows the owner's code (util/owcode), which a family member enters to
 * verify as family of this home.
 */
public class FmAct extends BaseAct {

	private TextView mCodeTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ower_verification_code_ly);
		((TextView) findViewById(R.id.title_text)).setText(R.string.owner_code);
		findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mCodeTv = (TextView) findViewById(R.id.owner_code_tv);
		requestOwnerCode();
	}

	private void requestOwnerCode() {
		HttpUtil.getInstance().get(mContext, "https://api.community.example/util/owcode",
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// Other success codes leave the text view unchanged.
						if (statusCode == 200) {
							BaseBean bean = JsonUtilsParser.fromJson(new String(responseBody), BaseBean.class);
							// Success is judged only by an empty error message; the code itself is
							// not checked.
							if (TextUtils.isEmpty(bean.getmErrMsg())) {
								mCodeTv.setText("业主验证码:" + bean.getmCode());
							} else {
								T.showShort(mContext, bean.getmErrMsg());
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						dissProgressDialog();
						// Only a message containing "timed out" gets the 网络超时 toast; other
						// failures just close the dialog.
						if (error.getMessage() != null && error.getMessage().indexOf("timed out") > -1) {
							Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFinish() {
						dissProgressDialog();
					}
				});
	}

	/**
	 * Needs no extras, because the code comes from the request alone.
	 */
	public static void StartAct(Context context) {
		Intent i = new Intent(context, FmAct.class);
		context.startActivity(i);
	}
}
