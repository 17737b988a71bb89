/*
 * Screen that fetches the user's messages once on creation and shows them in a list. initData
 * binds dataList to MineNotifyListAda and then sends the request. The response's messages are
 * added through the adapter, or an empty-state text is shown when the total is below one. Tapping
 * a row opens ThreadDetailAct with that message's id, and the look-say text opens ThreadHisAct. A
 * scroll listener tracks the last visible row index.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.ada.MineNotifyListAda;
import com.alvolix.hamlet.bean.UserMessageRes;
import com.alvolix.hamlet.bean.base.Message;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

public class MineNotifyListAct extends BaseAct{
	private final static String TAG = MineNotifyListAct.class.getSimpleName();

	private TextView lookSayTv;
	private ListView mListView;
    private MineNotifyListAda adapter;
    private TextView mContentNullTv;
	private int visibleLastIndex = 0;	//最后的可视项索引
	
	/**
	 * The same list is handed to the adapter, and row clicks look items up here by position.
	 */
	private List<Message> dataList = new ArrayList<Message>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighbor_momments_notify_list_act);
		initView();
		setOnclick();
		initData();
	}
	
	private void initView(){
		mListView = (ListView) findViewById(R.id.mListView);
		mContentNullTv = (TextView) findViewById(R.id.content_null_tv);

		View titleView = findViewById(R.id.title);
		TextView titleTv = (TextView)titleView.findViewById(R.id.title_text);
		titleTv.setText(getResources().getString(R.string.title_notify));

		lookSayTv = (TextView)findViewById(R.id.look_say_tv);
		mListView.setOnScrollListener(mOnScrollListener);
	}

	/**
	 * 加载更多
	 * @param view
	 */
	public void loadMore(View view){
		// Opens ThreadHisAct; it does not fetch more rows for this list.
		ThreadHisAct.StartAct(mContext);
	}

	private void loadData(){

	}

	private void setOnclick(){
		findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lookSayTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore(v);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes dataList directly, and a null entry is ignored.
				Message msg = dataList.get(position);
				if (msg!=null){
					ThreadDetailAct.StartAct(mContext,msg.getId());
				}
			}
		});
	}

	private void initData() {
		// The adapter is bound before the request so the list is in place when results arrive.
		adapter = new MineNotifyListAda(mContext,dataList);
		mListView.setAdapter(adapter);
		requestMessage();
	}

	public static void start(Context context) {
		Intent i = new Intent(context, MineNotifyListAct.class);
		context.startActivity(i);
	}

	/***
	 * 请求消息
	 */
	private void requestMessage(){
		HttpUtil.getInstance().get(mContext, "https://api.community.example/user/message", new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				// Only a 200 body is parsed. A null bean, or one with an error code, leaves the
				// list and the empty-state text unchanged.
				if(statusCode == 200){
					String result = new String(binaryData);
					Log.e(TAG, result);
					UserMessageRes bean = JsonUtilsParser.fromJson(result, UserMessageRes.class);
					if (bean!=null && TextUtils.isEmpty(bean.getErrCode())){
						Log.e(TAG,bean.toString());
						// The total, not the array length, decides the empty state. For example,
						// total 0 shows the text, while total 3 adds the returned messages and
						// hides it.
						if (bean.getTotal() < 1){	//无数据
							mContentNullTv.setVisibility(View.VISIBLE);
						}else {	//有数据
							adapter.addItems(Arrays.asList(bean.getMessages()));
							mContentNullTv.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData,Throwable error) {
				// Timeouts are detected from the exception's message text; other failures only
				// close the dialog.
				dissProgressDialog();
				if(error != null && error.getMessage() != null && error.getMessage().indexOf("timed out") > -1){
					Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinish() {
				// Closes the dialog whatever the outcome, including successful responses that
				// onSuccess ignores.
				dissProgressDialog();
			}
		});
	}
	
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			int itemsLastIndex = adapter.getCount() - 1;	 //数据集最后一项的索引
			int lastIndex = itemsLastIndex + 1;				//加上底部的loadMoreView项
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			// For example, first visible item 3 with 5 items visible gives index 7.
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;  
			
		}
		
	};

}
