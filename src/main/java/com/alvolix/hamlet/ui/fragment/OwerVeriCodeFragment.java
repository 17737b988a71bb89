/*
 * Shows the owner verification code fetched from the util/owcode endpoint. The request is made in
 * onStart, so it runs again each time the fragment starts, with a non-cancelable progress dialog
 * open while it runs. A JSON reply with an empty errmsg puts the code into the text view; a
 * non-empty errmsg is shown as a toast, and a failed request shows a load-failed toast.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.OwerCodeEntry;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.ToastHelper;
import com.alvolix.hamlet.widget.dialog.ProgressDlg;

import org.apache.http.Header;

public class OwerVeriCodeFragment extends BaseFragment {

	TextView owner_code_tv;
	View back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ower_verification_code_ly, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		owner_code_tv = (TextView) v.findViewById(R.id.owner_code_tv);
		back = v.findViewById(R.id.title_left_btn);
		((TextView) v.findViewById(R.id.title_text)).setText(R.string.owner_code);
		setWidgetListener();
	}

	@Override
	public void onStart() {
		super.onStart();
		loadOwerCode();
	}

	private void loadOwerCode() {
		final ProgressDlg pDlg = new ProgressDlg(getActivity(), "加载中...");
		// Not cancelable, so the dialog closes only through the dismiss in onFinish.
		pDlg.setCancelable(false);

		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl() + "util/owcode", new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				pDlg.show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish follows both success and failure, so the dialog is closed either way.
				pDlg.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				// A null or empty body, or JSON that parses to null, leaves the text unchanged and
				// shows no message.
				if(body != null && body.length > 0) {
					OwerCodeEntry qEntry = JsonUtilsParser.fromJson(new String(body),OwerCodeEntry.class);
					if(qEntry != null) {
						// An empty errmsg marks success, e.g. errmsg "" with code 1234 shows the
						// prefix followed by 1234.
						if(TextUtils.isEmpty(qEntry.errmsg)) {
							owner_code_tv.setText("业主验证码:" + qEntry.code);
						}else {
							ToastHelper.showShort(getActivity(), qEntry.errmsg);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastHelper.showShort(getActivity(), "加载失败");
			}
		});
	}

	private void setWidgetListener() {
		back.setOnClickListener(onClick);
	}

	AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			if (back == v)
				getActivity().getSupportFragmentManager().popBackStack();
		}
	};

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
