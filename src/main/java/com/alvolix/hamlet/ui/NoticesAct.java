/*
 * Loads the community notice list from the server once, when the screen is created, and shows it
 * in a list that cannot be pulled. onCreate runs initView and then initData. initData binds the
 * adapter and calls getPage. The response handler in getPage either fills the adapter or shows the
 * no-data stub, then sends one close broadcast for each loaded notice id. Tapping a row reaches
 * click through the adapter callback, and click opens the detail screen for that item.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshBase;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.ada.NoticeListAda;
import com.alvolix.hamlet.bean.NoticesRes;
import com.alvolix.hamlet.bean.base.Threads;
import com.alvolix.hamlet.constant.Constants;
import com.alvolix.hamlet.constant.NoticeType;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.StringUtils;
import com.alvolix.hamlet.util.T;

import org.apache.http.Header;

/** 公告界面 */
public class NoticesAct extends BaseAct implements NoticeListAda.Callback {

	private static final String TAG = NoticesAct.class.getSimpleName();

	private PullToRefreshListView mListView;

	private NoticeListAda mNoticeAda;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paylist_act);

		initView();
		initData();
	}

	private void initData() {
		mNoticeAda = new NoticeListAda(mContext, this);
		mListView.setAdapter(mNoticeAda);
		// initView has already run, so this DISABLED mode replaces the PULL_FROM_START set there,
		// and the list cannot be pulled.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED); // 关闭下拉刷新功能
		getPage();
	}

	private void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.paylist_act_listview);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 只允许向下拉刷新
		((TextView) findViewById(R.id.title_text)).setText("小区公告");
		findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getPage() {
		HttpUtil.getInstance().get(mContext, "https://api.neighborhood.example/notice/list", new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("加载中...");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dissProgressDialog();

				// Clears the list's refresh state when the request ends.
				mListView.onRefreshComplete();

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					NoticesRes noticesRes = JsonUtilsParser.fromJson(new String(responseBody), NoticesRes.class);
					// A non-empty error message from the server takes priority: it is shown as a
					// short toast and the list is left as it was.
					if (!StringUtils.isEmpty(noticesRes.getmErrMsg())) {
						T.showShort(mContext, noticesRes.getmErrMsg());
					} else {
						if (noticesRes.getNotices() == null || noticesRes.getNotices().isEmpty()) {
							showNoData();
						} else {
							// 把阅读后的关闭
							mNoticeAda.clear();
							mNoticeAda.addAll(noticesRes.getNotices());
							mNoticeAda.notifyDataSetChanged();

							// Sends one broadcast per notice. For example, three notices send
							// three intents, each carrying one id.
							for (Threads thread : noticesRes.getNotices()) {
								sendCloseMsgBroadcast(thread.getmId(), mContext);
							}

						}

					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dissProgressDialog();

				mListView.onRefreshComplete();

				// Only a failure whose message contains "timed out" shows a toast. Other failures
				// end silently after the dialog and the refresh state are cleared.
				if (error.getMessage() != null && error.getMessage().indexOf("timed out") > -1) {
					Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
				}

			}

		});
	}

	private void showNoData() {
		ViewStub vs = (ViewStub) findViewById(R.id.no_data_vs);
		// Inflates the empty-state layout held in the stub when the server returns no notices.
		vs.inflate();
	}

	public static void start(Context context) {
		Intent i = new Intent(context, NoticesAct.class);
		context.startActivity(i);
	}

	public static void start(Context context, NoticeType type) {
		Intent i = new Intent(context, NoticesAct.class);
		i.putExtra("type", type.getKey());
		context.startActivity(i);
	}

	/**
	 * The tapped view's tag is read as text and parsed as a row index into the adapter, so a tag
	 * of "2" opens the third notice. A non-numeric tag makes parseInt throw.
	 */
	@Override
	public void click(View v) {
		// 点击
		NoticeDetailAct.StartAct(mContext, mNoticeAda.getItem(Integer.parseInt(v.getTag().toString())));
	}

	/**
	 * 发送取消消息广播
	 * 
	 * @param id
	 * @param context
	 *            Activity Context
	 */
	private void sendCloseMsgBroadcast(String id, Context context) {
		// Sends a broadcast with the shared thread-message action and the notice id under the
		// extra "closeId". The context is used only to send it.
		Intent it = new Intent();
		it.setAction(Constants.BROADCAST_CODE_THREAD_NEW_MESSAGE);
		it.putExtra("closeId", id);
		context.sendBroadcast(it);
	}

}
