/*
 * Shows one user's threads from thread/list in a pull-to-refresh list. Each request pages on from
 * the last thread already in the adapter. The first request, made in initView, gets page one, and
 * each pull-up appends the next 15. Parsed entries get their image URLs and created time set
 * before they are added. Tapping a row's content or comment count opens
 * NeighborCircleItemDetailFragment with that entry.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.NeighborCircleEntry;
import com.alvolix.hamlet.data.NeighborCircleListEntry;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.ui.adapter.NeighborCircleItemAdapter;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.ResUtil;
import com.alvolix.hamlet.util.ToastHelper;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshBase;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

import org.apache.http.Header;

/**
 * 说说: one user's own posts. The title comes from "NeighborCircleTip"; "NeighborUid" names
 * another user, and without it the posts are the logged-in user's. Pulling up loads the next page.
 */
public class SaySayFragment extends BaseFragment {

	View back;
	PullToRefreshListView mSayList;
	NeighborCircleItemAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.saysay_ly, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		((TextView) v.findViewById(R.id.title_text)).setText(getArguments().getString("NeighborCircleTip"));
		back = v.findViewById(R.id.title_left_btn);
		mSayList = (PullToRefreshListView) v.findViewById(R.id.mSayList);
		// Only a pull from the bottom refreshes, and a refresh appends a page instead of
		// reloading, so the adapter keeps growing.
		mSayList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// The adapter has to exist before requestSayList, because it reads the adapter's count to
		// pick lastid.
		buildAdapter();
		setWidgetListener();
		requestSayList();
	}

	void buildAdapter() {
		adapter = new NeighborCircleItemAdapter(getActivity(), ResUtil.dipToPixel(getActivity(), 100));
		// Content, name and comment count open the post; likes and heads are not handled here.
		adapter.buildOnClickListener(onItemClick, null, onItemClick, null);
		mSayList.getRefreshableView().setAdapter(adapter);
	}

	private void setWidgetListener() {
		back.setOnClickListener(onClick);
		mSayList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Nothing clears the adapter, so a pull-up continues from the last thread loaded.
				requestSayList();
			}
		});
	}

	AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			if (v == back) {
				popSelf();
			}
		}
	};

	private AvoidDoubleClickListener onItemClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			// The view tag carries the adapter position of the tapped row.
			gotoFragmentByAdd(buildBundle(adapter.getItem((Integer) v.getTag())), R.id.mainpage_ly,
					new NeighborCircleItemDetailFragment(), NeighborCircleItemDetailFragment.class.getName());
		}
	};

	/**
	 * The detail page reads the entry back under the key "NeighborCircleEntry".
	 */
	Bundle buildBundle(NeighborCircleEntry entry) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("NeighborCircleEntry", entry);
		return bundle;
	}

	/**
	 * scope=2 asks for one user's own threads. Paging goes on from the id of the last loaded
	 * thread, 15 a page; "0" asks for the first page.
	 */
	private void requestSayList() {
		RequestParams params = new RequestParams();
		params.add("scope", "2");
		// If the last loaded thread has id 87, lastid is "87". With an empty adapter it is "0".
		String lastId = adapter.getCount() > 0 ? adapter.getItem(adapter.getCount() - 1).id + "" : "0";
		params.add("lastid", lastId);
		params.add("length", "15");
		// containsKey keeps a missing uid out of the request, instead of sending the 0 that getInt
		// would return.
		if (getArguments().containsKey("NeighborUid")) {
			params.add("uid", "" + getArguments().getInt("NeighborUid"));
		}
		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl() + "thread/list", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						super.onFinish();
						// The handler's onFinish follows both success and failure, so the refresh
						// indicator is cleared either way.
						mSayList.onRefreshComplete();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] data) {
						// Every status code that reaches onSuccess is parsed here; none is
						// rejected.
						parserSayList(data);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						ToastHelper.showShort(getActivity(), "请检查您的网络后重试!");
					}
				});
	}

	private void parserSayList(byte[] data) {
		// A null or empty body, or one that does not parse, is dropped without any message.
		if (data != null && data.length > 0) {
			NeighborCircleListEntry nListEntry = JsonUtilsParser.fromJson(new String(data),
					NeighborCircleListEntry.class);
			if (nListEntry != null) {
				// An errmsg from the server is shown, and no rows are added.
				if (!TextUtils.isEmpty(nListEntry.errmsg)) {
					ToastHelper.showShort(getActivity(), nListEntry.errmsg);
				} else {
					List<NeighborCircleEntry> tList = nListEntry.tList;
					if (tList != null && tList.size() > 0) {
						for (NeighborCircleEntry entry : tList) {
							// The derived image URLs and time are set before the entries reach the
							// adapter, which then has them when it shows the rows.
							entry.setImgUrls(entry.images);
							entry.setCreatedTime(entry.created);
						}
						adapter.addAll(tList);
						adapter.notifyDataSetChanged();
					} else {
						// An empty page shows "no data", but the rows already loaded stay.
						ToastHelper.showShort(getActivity(), R.string.no_data);
					}
				}
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
