/*
 * Shows the user's payment history in a pull-to-refresh list with pulling turned off. The list is
 * requested from paylog/list in onStart, only when a session cookie is stored, under a
 * non-cancelable progress dialog. A non-empty list with no errmsg fills a new adapter; an empty
 * list shows a no-history toast, a non-empty errmsg is shown as a toast, and a failed request
 * shows a load-failed toast.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.PayHistoryItemEntry;
import com.alvolix.hamlet.data.PayHistoryListEntry;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.ui.adapter.PayHistoryItemAdapter;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ToastHelper;
import com.alvolix.hamlet.widget.dialog.ProgressDlg;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshBase;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

import org.apache.http.Header;

/**
 * 缴费记录
 *
 */
public class PayHistoryFragment extends BaseFragment {

	PullToRefreshListView mPayHistoryList;
	View back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.pay_history_ly, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		mPayHistoryList = (PullToRefreshListView) v.findViewById(R.id.mPayHistoryList);
		// With both pull gestures disabled, the list is loaded only by the request in onStart.
		mPayHistoryList.setMode(PullToRefreshBase.Mode.DISABLED);

		back = v.findViewById(R.id.title_left_btn);
		((TextView) v.findViewById(R.id.title_text)).setText(R.string.pay_history_tip);
		setWidgetListener();
	}

	@Override
	public void onStart() {
		super.onStart();
		requsetPayHistoryList();
	}

	private void setWidgetListener() {
		back.setOnClickListener(onClick);
	}

	void requsetPayHistoryList() {
		String cookieValue = PersistanceManager.getInstance().getCookieValue();
		// Without a stored cookie no request is sent, and the list stays empty with no message.
		if (!TextUtils.isEmpty(cookieValue)) {
			RequestParams params = new RequestParams();
			// length is fixed at 1000 and no offset is sent, so one request is all that is ever
			// shown.
			params.add("length","1000");
			final ProgressDlg pDlg = new ProgressDlg(getActivity(), "加载中...");
			pDlg.setCancelable(false);
			// The dialog is shown in the handler's onStart and dismissed in onFinish, which runs
			// after either success or failure.
			HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl() + "paylog/list",params,new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					pDlg.show();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					pDlg.dismiss();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] data) {
					if (data != null && data.length > 0) {
						PayHistoryListEntry pEntry = JsonUtilsParser.fromJson(new String(data),PayHistoryListEntry.class);
						// A null pList skips every message, even when errmsg is set, because it is
						// checked before errmsg.
						if(pEntry != null && pEntry.pList != null) {
							if(TextUtils.isEmpty(pEntry.errmsg)) {
								// An empty list shows the no-history toast and leaves any existing
								// adapter in place.
								if(pEntry.pList.size() == 0) {
									ToastHelper.showShort(getActivity(), R.string.no_pay_history);
								}else {
									buildPayHistoryAdapter(pEntry.pList);
								}

							}else {
								ToastHelper.showShort(getActivity(), pEntry.errmsg);
							}
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
					ToastHelper.showShort(getActivity(), "加载失败");
				}
			});
		}
	}

	private void buildPayHistoryAdapter(List<PayHistoryItemEntry> pList){
		// A new adapter is built on each successful load, so rows from an earlier onStart are
		// replaced rather than appended to.
		PayHistoryItemAdapter pAdapter = new PayHistoryItemAdapter(getActivity());
		mPayHistoryList.setAdapter(pAdapter);
		pAdapter.addAll(pList);
		pAdapter.notifyDataSetChanged();
	}

	AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			// Only the back button is given this listener, so any other view is ignored.
			if (v == back) {
				popBackStack();
			}
		}
	};

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
