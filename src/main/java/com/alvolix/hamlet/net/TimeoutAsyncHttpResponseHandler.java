/*
 * Base loopj response handler that shows an optional progress dialog from onStart until success,
 * failure or finish. On failure it toasts a timeout or generic message when a Context is set.
 */
package com.alvolix.hamlet.net;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alvolix.hamlet.widget.dialog.ProgressDlg;

import org.apache.http.Header;

/**
 * 超时处理
 */
public class TimeoutAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
	private ProgressDlg mProgressDlg;
	private Context mContext;

	public TimeoutAsyncHttpResponseHandler(Context context) {
		this.mContext = context;
	}

	public TimeoutAsyncHttpResponseHandler(Context context, ProgressDlg progressDlg) {
		this.mContext = context;
		this.mProgressDlg = progressDlg;
	}

	public TimeoutAsyncHttpResponseHandler() {

	}

	@Override
	public void onStart() {
		super.onStart();
		showProgress();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		dissmiss();
	}

	/**
	 * loopj runs this after success or failure, so the dialog closes even if a subclass overrides
	 * onSuccess without calling super.
	 */
	@Override
	public void onFinish() {
		dissmiss();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		dissmiss();
		// A timeout is detected only by "timed out" in the error message. Any other error, or no
		// error, gets the generic message.
		if (error != null && error.getMessage() != null && error.getMessage().indexOf("timed out") > -1) {
			if (mContext != null)
				Toast.makeText(mContext, "网络超时，操作执行失败", Toast.LENGTH_SHORT).show();
		} else {
			if (mContext != null)
				Toast.makeText(mContext, "请求执行失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void showProgress() {
		if (mProgressDlg != null) {
			mProgressDlg.show();
		}
	}

	private void dissmiss() {
		if (mProgressDlg != null) {
			mProgressDlg.dismiss();
			mProgressDlg = null;
		}
	}
}
