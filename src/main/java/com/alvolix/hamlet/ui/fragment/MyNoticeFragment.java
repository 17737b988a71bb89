/*
 * Lists the user's message notices fetched from user/message on every start, and shows a
 * no-message view when the total is zero. Tapping a notice opens the neighbor-circle detail screen
 * for that notice's id. The "look say" view opens SaySayFragment with a tip label, and the back
 * view pops the activity's back stack.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.data.MessageNoticeEntry;
import com.alvolix.hamlet.data.MessageNoticeListEntry;
import com.alvolix.hamlet.data.NeighborCircleEntry;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.ui.adapter.MyMsgNoticeAdapter;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;

import java.util.List;

import org.apache.http.Header;

public class MyNoticeFragment extends BaseFragment {
	View back;
	View no_msg_tv;
	ListView mNoticeListView;
	View look_say_tv;
	UserLoginEntry uLoginEntry;

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The login entry is loaded lazily on the first tap and then reused;
			// buildNeighborCircleEntry reads the nickname and avatar from it, so it must be set
			// before that call.
			if (uLoginEntry == null) {
				CacheManager cm = new CacheManager(getActivity());
				uLoginEntry = cm.getUserLoginEntry();
			}
			MyMsgNoticeAdapter mAdapter = (MyMsgNoticeAdapter) parent
					.getAdapter();
			MessageNoticeEntry mEntry = (MessageNoticeEntry) mAdapter
					.getItem(position);
			if (mAdapter != null)
				gotoNeighborCircleItemDetailFragment(buildNeighborCircleEntry(mEntry));
		}
	};

	AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
		@Override
		public void onViewClick(View v) {
			if (v == back) {
				getActivity().getSupportFragmentManager().popBackStack();
			} else if (look_say_tv == v) {
				gotoFragmentByAdd(buildBundle(), R.id.mainpage_ly,
						new SaySayFragment(), SaySayFragment.class.getName());
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.my_msg_notice_ly, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	public void onStart() {
		super.onStart();
		requestMyMsgNotice();
	}

	private void initView(View v) {
		back = v.findViewById(R.id.title_left_btn);
		no_msg_tv = v.findViewById(R.id.no_msg_tv);
		mNoticeListView = (ListView) v.findViewById(R.id.mNoticeListView);
		look_say_tv = v.findViewById(R.id.look_say_tv);
		((TextView) v.findViewById(R.id.title_text)).setText(R.string.notice);
		setWidgetListener();
	}

	private void setWidgetListener() {
		back.setOnClickListener(onClick);
		look_say_tv.setOnClickListener(onClick);
		mNoticeListView.setOnItemClickListener(listener);
	}

	/**
	 * Copies the notice's fields into a NeighborCircleEntry and fills the author name and avatar
	 * from the logged-in user; buildBundle passes on only the id.
	 */
	private NeighborCircleEntry buildNeighborCircleEntry(
			MessageNoticeEntry mEntry) {
		NeighborCircleEntry entry = new NeighborCircleEntry();
		entry.id = mEntry.id;
		entry.comments = mEntry.comments;
		entry.likes = mEntry.likes;
		entry.images = mEntry.image;
		entry.content = mEntry.content;
		entry.nickname = uLoginEntry.nickname;
		entry.headimg = uLoginEntry.headimg;
		return entry;
	}

	private void gotoNeighborCircleItemDetailFragment(NeighborCircleEntry entry) {
		gotoFragmentByAdd(buildBundle(entry), R.id.mainpage_ly,
				new NeighborCircleItemDetailFragment(),
				NeighborCircleItemDetailFragment.class.getName());
	}

	Bundle buildBundle(NeighborCircleEntry entry) {
		Bundle bundle = new Bundle();
		bundle.putInt("id", entry.id);
		return bundle;
	}

	private void requestMyMsgNotice() {
		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl()
				+ "user/message", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				// Only non-empty bodies are parsed, and the status code is not checked; an empty
				// errmsg means success. A positive total hides the empty view and shows the list,
				// otherwise the empty view is shown. Failures change nothing.
				if (data != null && data.length > 0) {
					MessageNoticeListEntry mEntry = JsonUtilsParser.fromJson(
							new String(data), MessageNoticeListEntry.class);
					if (mEntry != null && TextUtils.isEmpty(mEntry.errmsg)) {
						if (mEntry.total > 0) {
							no_msg_tv.setVisibility(View.GONE);
							buildAdapter(mEntry.messages);
						} else
							no_msg_tv.setVisibility(View.VISIBLE);

					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * A fresh adapter is built on every response, so repeated onStart calls replace the list
	 * instead of appending to it.
	 */
	void buildAdapter(List<MessageNoticeEntry> dataList) {
		MyMsgNoticeAdapter mAdapter = new MyMsgNoticeAdapter(getActivity());
		mAdapter.addAll(dataList);
		mNoticeListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Passes the "my neighbor circle" string to SaySayFragment under "NeighborCircleTip".
	 */
	Bundle buildBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("NeighborCircleTip", getActivity().getResources()
				.getString(R.string.my_neighbor_circle));
		return bundle;
	}
}
