/*
 * Shows a paged list of items fetched from the server with scope "2", twenty at a time, in a list
 * whose adapter shares dataList. initData requests the first page with lastid "0", and tapping the
 * footer calls loadMore, which asks for the page after the last loaded item's id.
 * requestProductList replaces the list for a first page and appends otherwise. onNewIntent handles
 * re-entry: it either drops one item by id or reloads the first page and restores the scroll
 * position saved when an item was tapped. The scroll listener records the visible range, which is
 * used to reposition the list after a load.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.ada.ProductManagmentListAda;
import com.alvolix.hamlet.bean.ItemListRes;
import com.alvolix.hamlet.bean.base.Item;
import com.alvolix.hamlet.params.ItemListParam;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

public class ProductManageAct extends BaseAct {
	private static final String TAG = "ProductManageAct";
	private TextView loadMoreTv;
	/**
	 * The adapter holds this same list, so every change here is followed by notifyDataSetChanged.
	 */
	private final List<Item> dataList = new ArrayList<Item>();
	private ListView mListView;
	private ProductManagmentListAda adapter;
	private TextView mAddTv;
	private TextView mNotDataPromptTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_managment_list_act);
		initView();
		initData();
		setOnclick();

	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText(R.string.product_mgnt_title);
		mListView = (ListView) findViewById(R.id.mListView);
		loadMoreTv = (TextView) getLayoutInflater().inflate(R.layout.load_more, null);		
		// The footer is added before setAdapter below, which older platform versions require for
		// footer views.
		mListView.addFooterView(loadMoreTv);
		mAddTv = (TextView) findViewById(R.id.product_add_tv);
		mNotDataPromptTv =(TextView) findViewById(R.id.product_not_prompt);
		// The prompt stays hidden until a response brings no items while the list is empty.
		hideNotDataPrompt();
		adapter = new ProductManagmentListAda(mContext, dataList);
		mListView.setAdapter(adapter);
	}
	
	private void showNotDataPrompt(){
		mAddTv.setVisibility(View.VISIBLE);
		mNotDataPromptTv.setVisibility(View.VISIBLE);		
	}
	
	private void hideNotDataPrompt(){
		mAddTv.setVisibility(View.GONE);
		mNotDataPromptTv.setVisibility(View.GONE);		
	}

	/**
	 * Both are updated by onScroll; the first visible row is then visibleLastIndex -
	 * visibleItemCount + 1, e.g. rows 5 to 12 visible gives 12 - 8 + 1 = 5.
	 */
	private int visibleItemCount;
	private int visibleLastIndex = 0;

	private void initData() {
		ItemListParam param = new ItemListParam();
		param.setScope("2");
		// Lastid "0" marks a first page, which makes requestProductList clear the list before
		// adding rows.
		param.setLastid("0");
		param.setLength("20");
		requestProductList(param);
	}

	/**
	 * Saved by the item click listener and restored when the activity is re-entered with an
	 * updated item id.
	 */
	private int lastIndex = 0;
	private int lastTop = 0;

	@Override
	protected void onStart() {
		Log.e(TAG, "onStart()");
		super.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String removePtId = intent.getStringExtra("removePtId");
		Log.e(TAG, "onStart() removePtId:" + removePtId);
		// Removes the first item whose id matches, using the counted index, and returns at once,
		// so iteration stops right after the removal and the update branch is skipped; with no
		// match it falls through.
		if (!TextUtils.isEmpty(removePtId)) {
			Log.e(TAG, "onStart() 1");
			int i = 0;
			for (Item data : dataList) {
				Log.e(TAG, "onStart() 2");
				if (data.getId().equals(removePtId)) {
					Log.e(TAG, "onStart() 3");
					dataList.remove(i);
					adapter.notifyDataSetChanged();
					return;
				}
				i++;
			}
		}
		String updatePtId = intent.getStringExtra("updatePtId");
		// Reloads the first page, which replaces the list on success, then jumps back to the row
		// and offset saved on the last item tap.
		if (!TextUtils.isEmpty(updatePtId)) {
			initData();
			Log.e(TAG, "onStart() 1");
			mListView.setSelectionFromTop(lastIndex, lastTop);
		}
	}

	private void setOnclick() {
		findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadMoreTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore(v);
			}
		});
		mListView.setOnScrollListener(mOnScrollListener);
		mListView.setOnItemClickListener(mOnItemClickListener);
		
		mAddTv.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				SqcManagementInstructionAct.start(mContext);				
			}
		});
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Saves the first visible row and its top offset so onNewIntent can restore the scroll
			// after the edit screen returns.
			ProductUpdateAct.start(mContext, dataList.get(position).getId());
			lastIndex = mListView.getFirstVisiblePosition();// 记住上次位置
			View v = mListView.getChildAt(0);
			// GetChildAt(0) is null when no rows are laid out, so the offset falls back to 0.
			lastTop = (v == null) ? 0 : v.getTop();// 记住上次偏移量
		}
	};
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
			int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
		}

		// firstVisibleItem:当前能看见的第一个列表项ID（从0开始）
		// visibleItemCount:当前能看见的列表项个数（小半个也算）
		// totalItemCount:列表项共数
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Index of the last row at least partly visible, e.g. first row 5 with 8 visible gives
			// 12.
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
			ProductManageAct.this.visibleItemCount = visibleItemCount;
		}
	};
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

		};
	};

	/**
	 * 加载更多
	 * 
	 * @param view
	 */
	public void loadMore(View view) {
		// With an empty list lastId stays null and is sent as is.
		String lastId = null;
		if (dataList.size() > 0) {
			Item item = dataList.get(dataList.size() - 1);
			if (item != null) {
				lastId = item.getId();
			}
		}
		ItemListParam param = new ItemListParam();
		param.setScope("2");
		param.setLastid(lastId);
		param.setLength("20");
		
		// The footer is disabled while loading, so repeated taps send no further requests; it is
		// re-enabled after a fixed two seconds whatever the response, or sooner by
		// resumeLoadMoreView on failure or cancel.
		loadMoreTv.setText(R.string.common_loading);
		loadMoreTv.setEnabled(false);
		requestProductList(param);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.setSelection(visibleLastIndex - visibleItemCount + 1);// 设置选中项				
				loadMoreTv.setText(R.string.common_load_more);
				loadMoreTv.setEnabled(true);
			}
		}, 2 * 1000);
	}

	public static void start(Context context) {
		Intent it = new Intent(context, ProductManageAct.class);
		context.startActivity(it);
	}

	/**
	 * The extra is read only in onNewIntent, not in onCreate, so it takes effect only when the
	 * intent reaches a running instance.
	 */
	public static void start(Context context, String removePtId) {
		Intent it = new Intent(context, ProductManageAct.class);
		it.putExtra("removePtId", removePtId);
		context.startActivity(it);
	}

	public static void startFromUpdated(Context context, String updatePtId) {
		Intent it = new Intent(context, ProductManageAct.class);
		it.putExtra("updatePtId", updatePtId);
		context.startActivity(it);
	}

	private void requestProductList(ItemListParam param) {
		final RequestParams params = new RequestParams();
		params.add("cid", param.getCid());
		params.add("rid", param.getRid());
		params.add("zid", param.getZid());
		params.add("scope", param.getScope());
		params.add("tag", param.getTag());
		params.add("lastid", param.getLastid());
		params.add("length", param.getLength());
		// Fixed before the request so the callback knows how to merge; only lastid "0" counts, so
		// load-more pages, including a null lastid, append.
		final boolean firstPage = "0".equals(param.getLastid());
		HttpUtil.getInstance().get(mContext, "https://api.market.example/item/list", params, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						showProgressDialog();						
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String result = new String(responseBody);
						ItemListRes res = JsonUtilsParser.fromJson(result, ItemListRes.class);
						Log.e(TAG, res.toString());
						if (res.getItems() != null && res.getItems().length >= 1) {
							hideNotDataPrompt();
							// A first-page response replaces the whole list; later pages are added
							// to it.
							if (firstPage) {
								dataList.clear();
							}
							dataList.addAll(Arrays.asList(res.getItems()));							
							adapter.notifyDataSetChanged();
						} else {
							// An empty or missing item array keeps the current rows and shows the
							// prompt only when no rows are loaded.
							Toast.makeText(mContext, "没有获得商品记录.", Toast.LENGTH_SHORT).show();
							if (dataList.isEmpty()) {
								showNotDataPrompt();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
						Log.e(TAG, "onFailure" + throwable.getMessage());
						resumeLoadMoreView();
						// Only failures whose message contains "timed out" show a toast; others
						// are only logged.
						if (throwable.getMessage() != null && throwable.getMessage().indexOf("timed out") > -1) {
							Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onCancel() {
						resumeLoadMoreView();
						dissProgressDialog();
					};

					@Override
					public void onFinish() {
						dissProgressDialog();
					}
				});
	}

	private void resumeLoadMoreView() {
		// Same repositioning and footer reset as the delayed runnable in loadMore.
		mListView.setSelection(visibleLastIndex - visibleItemCount + 1);// 设置选中项
		loadMoreTv.setText(R.string.common_load_more);
		loadMoreTv.setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(TAG, "onActivityResult()");
	}

}
