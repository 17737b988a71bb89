package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.SmsCodeEntry;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.CommonUtils;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ToastHelper;

import org.apache.http.Header;

public class FeedBackFragment extends BaseFragment {

	EditText feedback_et;
	TextView titleTv;
	View back, feedback_btn;

	String feedback_hint;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.feedback_ly, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		titleTv = (TextView) v.findViewById(R.id.title_text);
		String title = getTitleFromArgs();
		if (!TextUtils.isEmpty(title)) {
			titleTv.setText(title);
		} else {
			titleTv.setText(R.string.feedback);
		}
		back = v.findViewById(R.id.title_left_btn);
		feedback_et = (EditText) v.findViewById(R.id.feedback_et);
		feedback_btn = v.findViewById(R.id.feedback_btn);
		feedback_hint = buildFeedbackHint();
		if (!TextUtils.isEmpty(feedback_hint)) {
			feedback_et.setHint(feedback_hint);
		}
		setWidgetListener();
	}

	private void setWidgetListener() {
		back.setOnClickListener(onClick);
		feedback_btn.setOnClickListener(onClick);
	}

	AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			if (back == v) {
				popBackStack();
			} else if (feedback_btn == v) {
				feedBackToServer();
			}
		}
	};

	/**
	 * If the content is empty, a toast is shown and nothing is sent. If there is no cookie value,
	 * the method returns quietly without any request. The cookie value is sent as "_xsrf".
	 */
	private void feedBackToServer() {
		String feedBackContent = feedback_et.getText().toString();
		if (TextUtils.isEmpty(feedBackContent)) {
			ToastHelper.showShort(getActivity(), "请输入您的反馈意见");
			return;
		}

		// type is "2" when a feedback hint was passed in, otherwise "1"
		String cookieValue = PersistanceManager.getInstance().getCookieValue();
		if (TextUtils.isEmpty(cookieValue)) {
			return;
		}
		RequestParams params = new RequestParams();
		params.add("_xsrf", cookieValue);
		params.add("content", feedBackContent);
		params.add("type", TextUtils.isEmpty(feedback_hint) ? "1" : "2");
		HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl() + "app/feedback", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] body) {
						// An empty body does nothing, and the keyboard is left open. An empty
						// errmsg counts as success: the thanks toast is shown and the fragment
						// closes. Otherwise the server's message is shown and the text stays.
						if (body != null && body.length > 0) {
							CommonUtils.hideVirtualKeyboard(getActivity(), feedback_btn);
							SmsCodeEntry sEntry = JsonUtilsParser
									.fromJson(new String(body), SmsCodeEntry.class);
							if (sEntry != null) {
								if (TextUtils.isEmpty(sEntry.errmsg)) {
									ToastHelper.showShort(getActivity(),R.string.tks_feedback_tip);
									popSelf();
								} else {
									ToastHelper.showShort(getActivity(),sEntry.errmsg);
								}
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						// On failure only the keyboard is hidden. The fragment and its text stay,
						// so the user can send again.
						CommonUtils.hideVirtualKeyboard(getActivity(), feedback_btn);
					}
				});
	}

	/**
	 * The "FeedbackHint" argument sets the input hint and also selects the request type.
	 */
	String buildFeedbackHint() {
		Bundle bundle = getArguments();
		return bundle != null ? bundle.getString("FeedbackHint") : null;
	}

	String getTitleFromArgs() {
		Bundle bundle = getArguments();
		return bundle != null ? bundle.getString("title") : null;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
