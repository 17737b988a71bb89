/*
 * Shows the property notice list: initView sets the title, wires the back button and row clicks,
 * and straight away fetches notice/list, while tapping a row opens a detail page for that notice.
 * setFragment has to be called before initView, because the fetch builds its progress dialog from
 * the fragment's activity immediately. Each successful response without an error message builds a
 * fresh adapter.
 */
package com.alvolix.hamlet.uicontroller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.NoticeEntry;
import com.alvolix.hamlet.data.NoticeEntryList;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.ui.adapter.PropertyNoticeAdapter;
import com.alvolix.hamlet.ui.fragment.BaseFragment;
import com.alvolix.hamlet.ui.fragment.PropertyNoticeDetailFragment;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.ToastHelper;
import com.alvolix.hamlet.widget.dialog.ProgressDlg;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshBase;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshListView;

import org.apache.http.Header;

public class PropertyNoticeController {

	PullToRefreshListView mListView;

	View back;

	private BaseFragment bFmt;
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Casts the row object to NoticeEntry and opens the detail page in mainpage_ly with it
			// bundled under the NoticeEntry key.
			NoticeEntry mEntry = (NoticeEntry) parent.getItemAtPosition(position);
			bFmt.gotoFragment(buildBundle(mEntry), R.id.mainpage_ly, new PropertyNoticeDetailFragment(),
					PropertyNoticeDetailFragment.class.getName());
		}
	};

	private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			if (v == back) {
				bFmt.popBackStack();
			}
		}
	};

	public void initView(View v) {
		((TextView) v.findViewById(R.id.title_text)).setText(R.string.property_notice);
		back = v.findViewById(R.id.title_left_btn);
		mListView = (PullToRefreshListView) v.findViewById(R.id.mListView);
		setWidgetListener();
	}


	public void setFragment(BaseFragment bFmt) {
		this.bFmt = bFmt;
	}

	private void setWidgetListener() {
		// Pull-to-refresh is disabled, so the only load is the one started at the end of this
		// method.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		back.setOnClickListener(onClick);
		mListView.setOnItemClickListener(listener);
		// The request starts as part of wiring, so each initView call triggers one load.
		buildPropertyNotice();

	}

	private Bundle buildBundle(NoticeEntry mEntry) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("NoticeEntry", mEntry);
		return bundle;
	}

	private void buildPropertyNotice() {
		final ProgressDlg pDlg = new ProgressDlg(bFmt.getActivity(), "加载中...");
		// Non-cancelable, so the dialog stays up until onFinish dismisses it.
		pDlg.setCancelable(false);
		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl() + "notice/list", new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				pDlg.show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				pDlg.dismiss();
				// onFinish runs after success and failure alike, so the dialog is dismissed and
				// the refresh state cleared either way.
				if (mListView != null) {
					mListView.onRefreshComplete();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				NoticeEntryList aList = JsonUtilsParser.fromJson(new String(body), NoticeEntryList.class);
				if (aList != null) {
					// A parsed response carrying an errmsg shows that message instead of the list;
					// a body that does not parse shows nothing.
					if (TextUtils.isEmpty(aList.errmsg)) {
						buildAdapter(aList);
					} else {
						ToastHelper.showShort(bFmt.getActivity(), aList.errmsg);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastHelper.showShort(bFmt.getActivity(), "加载失败，请重试");
			}
		});

	}

	private void buildAdapter(NoticeEntryList aList) {
		// The adapter starts empty, is filled through addAll and then notified so the list redraws
		// with the notices.
		PropertyNoticeAdapter pAdater = new PropertyNoticeAdapter(bFmt.getActivity(), null);
		mListView.setAdapter(pAdater);
		pAdater.addAll(aList.nList);
		pAdater.notifyDataSetChanged();
	}

}
