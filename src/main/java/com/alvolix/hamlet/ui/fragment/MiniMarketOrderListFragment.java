/*
 * Shows the user's mini-market orders as a paged list fetched from the "cvs/order" endpoint, keyed
 * by the id of the last order shown. Each start fetches from lastid "0". A reply of 20 or more
 * orders adds a footer that asks for the page after the last adapter item, and parsed orders are
 * appended to the adapter built on dataList. Tapping an order opens its detail page, whose finish
 * result is a cancelled order id that the adapter then marks.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.OrderEntry;
import com.alvolix.hamlet.data.OrderListEntry;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.TimeoutAsyncHttpResponseHandler;
import com.alvolix.hamlet.ui.adapter.OrderListAda;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.ResUtil;
import com.alvolix.hamlet.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的-微店订单
 *
 */
public class MiniMarketOrderListFragment extends BaseFragment {
	private ListView mListView;
	private TextView loadMoreTv;

	private ImageView backBtn;
	private OrderListAda adapter;
	/**
	 * Backing list given to the adapter; item clicks index into it directly, and a first-page
	 * reply clears it.
	 */
	private List<OrderEntry> dataList = new ArrayList<OrderEntry>();
	/**
	 * Empty-list footer; it is null whenever it is not attached, which showNothingNote and
	 * showMore rely on so it is never added or removed twice.
	 */
	private TextView nothingTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_minimarket_order_list,
				null);
		initView(v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each start requests from lastid "0", the first page, which replaces what is listed;
		// later pages are appended.
		requestCvsOrder("0");

	}

	private void initView(View view) {
		backBtn = (ImageView) view.findViewById(R.id.title_left_btn);
		TextView title = (TextView) view.findViewById(R.id.title_text);
		title.setText(R.string.title_my_order);
		mListView = (ListView) view.findViewById(R.id.list_lv);

		adapter = new OrderListAda(dataList, getActivity());
		mListView.setAdapter(adapter);
		// This first footer view only gets a click listener and is not added to the list here, so
		// a load-more row appears only after showMore sees a full page.
		loadMoreTv = (TextView) getActivity().getLayoutInflater().inflate(
				R.layout.load_more, null);
		loadMoreTv.setText(R.string.look_more_info);
		setOnclick();
	}

	private void setOnclick() {
		loadMoreTv.setOnClickListener(onClick);
		backBtn.setOnClickListener(onClick);
		mListView.setOnItemClickListener(onItemClickListener);
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			// No header views are added to the list, so the clicked position maps straight onto
			// dataList.
			OrderEntry order = dataList.get(position);
			gotoOrderDtlFrgm(order);
		}
	};


	private void gotoOrderDtlFrgm(OrderEntry entry) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderEntry", entry);
		MiniMarketOrderInfoFragment frgm = new MiniMarketOrderInfoFragment();
		frgm.setOnFrgmFinishListener(onFrgmFinishListener);
		startFragmentByAdd(bundle, frgm, frgm.getClass());
	}

	private OnFrgmFinishListener onFrgmFinishListener = new OnFrgmFinishListener() {

		@Override
		public void onFrgmFinish(Class frgmCls, Object result) {
			// Only results from the order detail page are handled; they are taken as the id of the
			// order cancelled there, and an empty or null id is only logged.
			if (frgmCls == MiniMarketOrderInfoFragment.class) {
				String cancelId = (String) result;
				if (!TextUtils.isEmpty(cancelId)) {
					adapter.cancelById(cancelId);
				} else {
					logger.error("异常：cancelId空");
				}
			}
		}
	};

	private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			if (v == backBtn) {
				popSelf();
			} else if (v == loadMoreTv) {
				// The last adapter item's id becomes the next lastid; for example, a list ending
				// with an order whose id is "57" requests the page after "57".
				OrderEntry entry = (OrderEntry) adapter.getItem(adapter.getCount() - 1);
				if (entry != null) {
					requestCvsOrder(entry.id);
				} else {
					logger.error("异常：RepairEntry空");
				}
			}

		}

	};

	/**
	 * 显示更多信息
	 *  @param list
	 */
	private void showMore(List<OrderEntry> list) {
		// Runs before adapter.addAll, so adapter.getCount() below still counts only the rows
		// listed before this reply.
		if (list != null && !list.isEmpty()) {
			if (nothingTv != null) {
				mListView.removeFooterView(nothingTv);
				nothingTv = null;
			}
			removeLoadMore();
			// A reply of 20 or more orders counts as a full page, so a fresh load-more footer is
			// inflated and attached after the old one is removed. This keeps a single load-more
			// footer attached, and a shorter reply leaves none, which ends paging.
			if (list.size() >= 20) {
				loadMoreTv = (TextView) getActivity().getLayoutInflater()
						.inflate(R.layout.load_more, null);
				loadMoreTv.setText(R.string.look_more_info);
				mListView.addFooterView(loadMoreTv);
				loadMoreTv.setOnClickListener(onClick);
			}

		} else {
			removeLoadMore();
			// With nothing listed yet the empty note is shown; otherwise a toast says there is no
			// more to load.
			if (adapter.getCount() <= 0) {
				showNothingNote();
			} else {
				ToastHelper.showShort(getActivity(), R.string.no_more_info);
			}

		}
	}

	private void removeLoadMore() {
		if (loadMoreTv != null) {
			mListView.removeFooterView(loadMoreTv);
		}
	}

	private void showNothingNote() {
		// The empty note is created and attached only when it is not already attached.
		if (nothingTv == null) {
			nothingTv = new TextView(getActivity());
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT);
			nothingTv.setLayoutParams(lp);
			nothingTv.setText(R.string.no_order);

			nothingTv.setTextSize(18);
			nothingTv.setTextColor(getResources().getColor(
					R.color.common_status_gray));
			nothingTv.setGravity(Gravity.CENTER);
			nothingTv.setPadding(0,
					ResUtil.dip2px(getActivity(), 100), 0, 0);
			nothingTv.setVisibility(View.VISIBLE);
			// Added with isSelectable false so the note cannot be clicked as a list row.
			mListView.addFooterView(nothingTv, null, false);
		}
	}

	private void requestCvsOrder(final String lastid) {

		RequestParams params = new RequestParams();
		params.add("lastid", lastid);
		logger.error(params.toString());
		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl() + "cvs/order",
				params, new TimeoutAsyncHttpResponseHandler(getActivity(),
						progressDlg) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							// Only a first-page reply clears the list, and it does so here rather
							// than before sending, so the old rows stay visible until the reply
							// arrives.
							if ("0".equals(lastid)) dataList.clear();
							String json = new String(responseBody);
							successCvsOrder(json);
						} else {
							logger.error("statusCode" + statusCode);
						}
					}

				});
	}

	private void successCvsOrder(String json) {
		OrderListEntry entry = JsonUtilsParser.fromJson(json,
				OrderListEntry.class);
		// Footer state is decided from the new page before that page is appended to the adapter.
		showMore(entry.orders);
		adapter.addAll(entry.orders);
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

}
