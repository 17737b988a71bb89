/*
 * Sends a report on the target passed in the arguments. The user picks a reason in a radio group,
 * which sets the reason code, and may add text. Submit is refused until a code is set; otherwise
 * the form is posted to app/report. A reply with an errmsg is shown and the page stays open; any
 * other reply closes the page.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.BaseEntry;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.TimeoutAsyncHttpResponseHandler;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ToastHelper;

import org.apache.http.Header;

/**
 * 举报: reports the target passed as "TargetId" (of type "ReportType") with a chosen reason code
 * and optional text.
 */
public class ReportFragment extends BaseFragment {

	View back;
	TextView submitTv;
	RadioGroup mReasonRg;
	EditText mReportsEt;

	/** Reason code 100 to 104, following the radio buttons; null until one is checked. */
	String code;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.report_dlg_ex_ly, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		((TextView) v.findViewById(R.id.title_text)).setText(R.string.reports_title);
		back = v.findViewById(R.id.title_left_btn);
		submitTv = (TextView) v.findViewById(R.id.title_right_tv);
		submitTv.setText(R.string.submit);
		mReasonRg = (RadioGroup) v.findViewById(R.id.reason_rg);
		mReportsEt = (EditText) v.findViewById(R.id.reason_certify_et);
		setWidgetListener();
	}

	private void setWidgetListener() {
		back.setOnClickListener(onClick);
		submitTv.setOnClickListener(onClick);
		// The code always follows the checked button, so a later check replaces the earlier
		// choice. A checked id outside the five cases leaves the code as it was.
		mReasonRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 把选中的举报原因映射为提交的原因代码
				switch (checkedId) {
				case R.id.reason_rb1:
					code = "100";
					break;
				case R.id.reason_rb2:
					code = "101";
					break;
				case R.id.reason_rb3:
					code = "102";
					break;
				case R.id.reason_rb4:
					code = "103";
					break;
				case R.id.reason_rb5:
					code = "104";
					break;
				}
			}
		});
	}

	AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			// Back leaves without sending anything.
			if (v == back) {
				popSelf();
			} else if (v == submitTv) {
				// Only the reason is required; the text may stay empty.
				if (TextUtils.isEmpty(code)) {
					ToastHelper.showShort(getActivity(), R.string.reports_reason_required);
				} else {
					requestReport();
				}
			}
		}
	};

	private void requestReport() {
		Bundle bundle = getArguments();
		RequestParams params = new RequestParams();
		// The stored cookie value goes with the form as "_xsrf".
		params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
		// Bundle.getInt returns 0 for a missing key, so an absent "ReportType" or "TargetId" is
		// sent as "0".
		params.add("type", "" + bundle.getInt("ReportType"));
		params.add("target", "" + bundle.getInt("TargetId"));
		params.add("code", code);
		// Empty text is sent as an empty "content" value.
		params.add("content", mReportsEt.getText().toString());
		HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl() + "app/report", params,
				new TimeoutAsyncHttpResponseHandler(getActivity(), progressDlg) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] body) {
						// The base handler's onSuccess runs first. The body is handled only for
						// status 200, so any other status neither closes the page nor shows a
						// toast.
						super.onSuccess(statusCode, headers, body);
						if (statusCode == 200) {
							successReport(body);
						}
					}
				});
	}

	/**
	 * An empty errmsg, or a body that does not parse, counts as success: the page closes.
	 */
	private void successReport(byte[] body) {
		// A null body gives a null entry, which the next branch treats as success.
		BaseEntry bEntry = body != null ? JsonUtilsParser.fromJson(new String(body), BaseEntry.class) : null;
		if (bEntry != null && !TextUtils.isEmpty(bEntry.errmsg)) {
			ToastHelper.showShort(getActivity(), bEntry.errmsg);
		} else {
			ToastHelper.showShort(getActivity(), R.string.reports_success);
			popSelf();
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
