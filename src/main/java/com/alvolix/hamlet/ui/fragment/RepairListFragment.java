package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.RepairEntry;
import com.alvolix.hamlet.data.RepairListEntry;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.TimeoutAsyncHttpResponseHandler;
import com.alvolix.hamlet.ui.adapter.RepairListAdapter;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.ToastHelper;

import java.util.List;

import org.apache.http.Header;

/**
 * 我的报修
 * <p>
 * Pages through repair/list by lastid, 20 records a page. A "more" footer is shown while pages
 * come back full. A tapped record opens RepairInfoFragment, whose cancel or finish updates the
 * row here.
 */
public class RepairListFragment extends BaseFragment implements OnFrgmFinishListener {
	/** 每次加载的数据量 */
	private static final int LENGTH = 20;
	/** 第一次加载的lastid */
	private static final String FIRST_LASTID = "0";

	private ListView mListView;
	private ImageView backBtn;
	private TextView loadMoreTv;
	private RepairListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_repair_list, null);
		initView(v);
		// A new view means a new, empty adapter, so the list starts again from the first page.
		requestRepairList(FIRST_LASTID);
		return v;
	}

	private void initView(View view) {
		backBtn = (ImageView) view.findViewById(R.id.title_left_btn);
		((TextView) view.findViewById(R.id.title_text)).setText(R.string.my_repair);
		mListView = (ListView) view.findViewById(R.id.list_lv);
		mListView.setFooterDividersEnabled(false);
		adapter = new RepairListAdapter(getActivity());
		mListView.setAdapter(adapter);
		// One footer instance; updateList adds and removes it.
		loadMoreTv = (TextView) getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
		loadMoreTv.setText(R.string.look_more_info);
		setOnclick();
	}

	private void setOnclick() {
		backBtn.setOnClickListener(onClick);
		loadMoreTv.setOnClickListener(onClick);
		mListView.setOnItemClickListener(onItemClickListener);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The footer has no row in the adapter.
			if (position >= adapter.getCount()) {
				return;
			}
			RepairEntry repair = (RepairEntry) adapter.getItem(position);
			gotoRepairInfoFrgm(repair.id);
		}
	};

	private void gotoRepairInfoFrgm(String id) {
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		RepairInfoFragment frgm = new RepairInfoFragment();
		frgm.setOnFrgmFinishListener(this);
		gotoFragmentByAdd(bundle, R.id.mainpage_ly, frgm, RepairInfoFragment.class.getName());
	}

	private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			if (v == backBtn) {
				popSelf();
			} else if (v == loadMoreTv) {
				loadMore();
			}
		}
	};

	/**
	 * The next page starts after the id of the last record already listed.
	 */
	private void loadMore() {
		if (adapter.getCount() > 0) {
			RepairEntry repair = (RepairEntry) adapter.getItem(adapter.getCount() - 1);
			requestRepairList(repair.id);
		} else {
			ToastHelper.showShort(getActivity(), R.string.no_more_info);
		}
	}

	private void requestRepairList(String lastid) {
		RequestParams params = new RequestParams();
		params.add("lastid", lastid);
		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl() + "repair/list", params,
				new TimeoutAsyncHttpResponseHandler(getActivity(), progressDlg) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (statusCode == 200) {
							successRepairList(new String(responseBody));
						} else {
							logger.error("异常：statusCode" + statusCode);
						}
					}
				});
	}

	/**
	 * RepairListEntry has no error fields: a reply without "repairs", an error reply included,
	 * counts as "no more".
	 */
	private void successRepairList(String json) {
		RepairListEntry entry = JsonUtilsParser.fromJson(json, RepairListEntry.class);
		if (entry != null) {
			updateList(entry.repairs);
		} else {
			logger.error("异常：RepairListEntry空");
		}
	}

	/**
	 * A full page (20 or more) may have more after it, so the footer is shown; a shorter page
	 * removes it. An empty page only tells that there is no more.
	 */
	private void updateList(List<RepairEntry> repairs) {
		if (repairs != null && !repairs.isEmpty()) {
			adapter.addAll(repairs);
			if (repairs.size() >= LENGTH) {
				if (mListView.getFooterViewsCount() <= 0) {
					mListView.addFooterView(loadMoreTv);
				}
			} else {
				mListView.removeFooterView(loadMoreTv);
			}
		} else {
			mListView.removeFooterView(loadMoreTv);
			ToastHelper.showShort(getActivity(), R.string.no_more_info);
		}
	}

	/**
	 * RepairInfoFragment reports the id and new status of a cancelled or finished repair.
	 */
	@Override
	public void onFrgmFinish(Class frgmCls, Object result) {
		if (frgmCls == RepairInfoFragment.class && result instanceof RepairInfoFragment.Result) {
			RepairInfoFragment.Result r = (RepairInfoFragment.Result) result;
			adapter.updateFinishStatus(r.id, r.status);
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
