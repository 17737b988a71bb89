/*
 * Lists the user's orders one page at a time, using the id of the last loaded order as a cursor.
 * The first request sends lastid "0", and each tap on the footer sends the id of the last entry in
 * dataList. Each page is appended through the adapter, and the load-more footer is kept only while
 * a full page of COUNT orders comes back. Tapping a row opens OrderDetailAct with that Order; a
 * cancel there starts this activity again with a cancelId, which onNewIntent passes to the
 * adapter.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.ada.OrderListAda;
import com.alvolix.hamlet.bean.OrderListRes;
import com.alvolix.hamlet.bean.base.Order;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的所有订单
 * 
 */
public class OrderMineAct extends BaseAct {

	private static final String TAG = OrderMineAct.class.getSimpleName();

	private TextView loadMoreTv;

	private OrderListAda adapter;

	/**
	 * The adapter is built over this list, and item clicks look up positions in it, so rows and
	 * orders match only while the adapter works on this same list.
	 */
	private List<Order> dataList = new ArrayList<Order>();

	private ListView mListLv;

	/**
	 * Used as the page size: a response with fewer orders than this means there are no more to
	 * load.
	 */
	private final int COUNT = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_mine_act);
		initView();
		setOnclick();
		requestOrder("0");
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text))
				.setText(R.string.title_my_order);

		mListLv = (ListView) findViewById(R.id.list_lv);
		adapter = new OrderListAda(dataList, mContext);
		mListLv.setAdapter(adapter);

		// The footer is inflated here but only added to the list once a full page has arrived.
		loadMoreTv = (TextView) getLayoutInflater().inflate(R.layout.load_more,
				null);
		loadMoreTv.setText(R.string.common_load_more);
	}

	private void setOnclick() {
		loadMoreTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMore();
			}
		});

		findViewById(R.id.title_left_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Order order = dataList.get(position);
				OrderDetailAct.start(mContext, order);
			}
		});
	}

	private void loadMore() {
		// With no orders loaded, or a null last entry, no request is sent and the user only sees
		// the no-more message.
		if (dataList.size() > 0) {
			Order order = dataList.get(dataList.size() - 1);
			if (order != null) {
				requestOrder(order.getId());
			} else {
				showToast(R.string.common_more_null);
			}
		} else {
			showToast(R.string.common_more_null);
		}
	}

	private void requestOrder(String lastid) {
		RequestParams params = new RequestParams();
		// Sent as the paging cursor: "0" for the first page, otherwise the id of the last order
		// already shown.
		params.add("lastid", lastid);
		Log.e(TAG, params.toString());
		HttpUtil.getInstance().get(mContext, "https://api.vendor.example/cvs/order",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						Log.e(TAG, "onStart");
						showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.e(TAG, "onSuccess");
						Log.e(TAG, response.toString());
						if (statusCode == 200) {
							Log.e(TAG, "onSuccess1");
							OrderListRes bean = JsonUtilsParser.fromJson(
									response.toString(), OrderListRes.class);
							Log.e(TAG, String.valueOf(bean));
							if (bean != null) {
								if (TextUtils.isEmpty(bean.getErrCode())) {
									if (bean.getOrders() == null
											|| bean.getOrders().isEmpty()) {
										showToast(R.string.common_more_null);
									} else {
										Log.e(TAG, "onSuccess2");
										adapter.addAll(bean.getOrders());
										adapter.notifyDataSetChanged();
									}

									// 满一页时显示“加载更多”
									if (bean.getOrders() == null
											|| bean.getOrders().size() < COUNT) {
										mListLv.removeFooterView(loadMoreTv);
									} else {
										// The count check stops the same footer from being added
										// twice after several full pages.
										if (mListLv.getFooterViewsCount() <= 0) {
											mListLv.addFooterView(loadMoreTv);
										}
									}
								} else {
									showToast(bean.getErrMsg());
								}
							}
						} else {
							Log.e(TAG, "statusCode" + statusCode);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.e(TAG, "onFailure" + throwable.getMessage());
						dissProgressDialog();
						// Only failures whose message contains "timed out" produce a toast; other
						// failures are logged and nothing else.
						if (throwable.getMessage() != null
								&& throwable.getMessage().indexOf("timed out") > -1) {
							Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFinish() {
						dissProgressDialog();
					}
				});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			String cancelId = intent.getStringExtra("cancelId");
			if (!TextUtils.isEmpty(cancelId)) {
				adapter.cancelById(cancelId);
			}
		} else {
			DiscoverSmallMarketAct.start(mContext);
			finish();
		}
	}

	public static void start(Context context) {
		Intent it = new Intent(context, OrderMineAct.class);
		context.startActivity(it);
	}

	/**
	 * Carries the id of an order cancelled in OrderDetailAct to onNewIntent.
	 */
	public static void start(Context context, String id) {
		Intent it = new Intent(context, OrderMineAct.class);
		it.putExtra("cancelId", id);
		context.startActivity(it);
	}
}
