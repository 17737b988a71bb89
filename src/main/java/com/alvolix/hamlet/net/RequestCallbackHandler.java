/*
 * Default RequestCallback that shows an optional progress dialog while a request runs and turns
 * failures into short toasts. A subclass that overrides onSuccess or onFailure without calling
 * super leaves the dialog open.
 */
package com.alvolix.hamlet.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alvolix.hamlet.data.BaseEntry;
import com.alvolix.hamlet.util.ToastHelper;
import com.alvolix.hamlet.widget.dialog.ProgressDlg;

import org.apache.http.Header;

public class RequestCallbackHandler<T extends BaseEntry> implements RequestCallback<T> {
	private Context mContext;
	private ProgressDlg mProgressDlg;
	private boolean toastError=true;
	public RequestCallbackHandler(Context context) {
		this.mContext = context;
	}

	public RequestCallbackHandler() {
	}

	public RequestCallbackHandler(Context context, ProgressDlg progressDlg) {
		this.mContext = context;
		this.mProgressDlg = progressDlg;
	}

	public void onStart() {
		showProgress();
	}

	public void onSuccess(T t, byte[] jsonStr) {
		dissmiss();
	}

	/**
	 * With no Context, nothing is shown. A parsed entry toasts its errmsg if that is non-empty and
	 * toastError is on, and never falls back to the generic toasts. A null entry gets the timeout
	 * toast when the error text contains "timed out", otherwise the generic failure toast.
	 */
	public void onFailure(BaseEntry result, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		dissmiss();
		if (mContext == null) {
			return;
		}
		if(result!=null){
			if(!TextUtils.isEmpty(result.errmsg)&&toastError){
				ToastHelper.showShort(mContext, result.errmsg);
			}
			return ;
		}
		if (error != null && error.getMessage() != null && error.getMessage().indexOf("timed out") > -1) {
			if (mContext != null)
				Toast.makeText(mContext, "网络超时，操作执行失败", Toast.LENGTH_SHORT).show();
		} else {
			if (mContext != null)
				Toast.makeText(mContext, "请求执行失败", Toast.LENGTH_SHORT).show();
		}
	}

	public void setToastError(boolean toastError) {
		this.toastError = toastError;
	}

	private void showProgress() {
		if (mProgressDlg != null) {
			mProgressDlg.show();
		}
	}

	private void dissmiss() {
		if (mProgressDlg != null) {
			// Clearing the reference makes later dismiss calls no-ops, and a reused handler will
			// not show the dialog again.
			mProgressDlg.dismiss();
			mProgressDlg = null;
		}
	}
}
