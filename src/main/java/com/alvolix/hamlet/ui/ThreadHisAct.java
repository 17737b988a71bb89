/*
 * Shows a pull-to-refresh list of threads fetched from the thread list endpoint with scope 2,
 * paging by how many items the adapter already holds. Each page passes through checkLocalLikeData,
 * which compares the day in the server's Date header with a local like table to decide whether
 * each thread can be liked. The page is then appended to the adapter. The adapter calls back into
 * itemClick, likeClick and headClick with the row position carried in the view's tag. likeClick
 * posts a like and stores like_flag 1 locally. onActivityResult copies like and comment counts
 * back from the detail screen opened with request code 2.
 */
package com.alvolix.hamlet.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshBase;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.ada.ThreadListAda;
import com.alvolix.hamlet.bean.ThreadsRes;
import com.alvolix.hamlet.bean.base.Threads;
import com.alvolix.hamlet.db.ThreadLikeDAO;
import com.alvolix.hamlet.db.ThreadLikeModel;
import com.alvolix.hamlet.util.DateUtils;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.LogUtils;
import com.alvolix.hamlet.util.PreferenceUtils;
import com.alvolix.hamlet.util.T;

import java.util.List;

import org.apache.http.Header;

public class ThreadHisAct extends BaseAct implements ThreadListAda.Callback {

	private View mLeftBtn;
	private PullToRefreshListView mListView;

	private ThreadListAda mThreadAda;
	private static final String TAG = "ThreadHisAct";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.threadhis_act);
		initView();
		initEvent();
		// initView must run first because initEvent and initData both use the views it assigns.
		initData();
	}
	private void initEvent() {
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Pull-down reloads from offset 0, and the adapter is cleared on success; pull-up appends
		// from the current item count.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				requestThreadList(true);
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				requestThreadList(false);
			}
		});

	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText(R.string.my_neighbor_circle);
		((View)findViewById(R.id.title_layout)).getBackground().setAlpha(255);
		mLeftBtn = findViewById(R.id.title_left_btn);
		mListView = (PullToRefreshListView) findViewById(R.id.threadhis_act_listview);
		// BOTH mode enables both pull directions, so either listener method below can fire.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
	}
	private void initData(){
		mThreadAda = new ThreadListAda(mContext, this);
		mListView.setAdapter(mThreadAda);
		// The first load passes false, so the offset is the count of the new, empty adapter, which
		// is 0.
		requestThreadList(false);
	}
	private void requestThreadList(final boolean type) {
		RequestParams params = new RequestParams();
		if (type) {
			params.add("start", "0");
		} else {
			// The offset equals the rows already shown, so with 20 rows loaded the next page is
			// requested with start=20.
			params.add("start", mThreadAda.getCount() + "");
		}
		params.add("scope", "2");
		HttpUtil.getInstance().get(mContext, "https://api.neighborhood.example/thread/list", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							LogUtils.e("NoveltyFrgm", new String(responseBody));
							// The adapter is cleared only after a successful response, so a failed
							// refresh keeps the old rows.
							if (type) {
								mThreadAda.clear();
							}
							ThreadsRes threadsRes = JsonUtilsParser.fromJson(new String(responseBody),ThreadsRes.class);
							List<Threads> threadsList = threadsRes.getThreads();
							threadsList = checkLocalLikeData(threadsList, headers);
							// Because && binds tighter than ||, rows are added when the new page
							// has items or earlier rows remain. The empty-state text appears only
							// when both are empty, for example when a refresh returns nothing.
							if (threadsList!=null && !threadsList.isEmpty() || mThreadAda.getCount()>0) {
								// Id 123 is the one popupNoData gives its placeholder text, which
								// is removed once there is data.
								View noDataTv = ((ViewGroup) mListView.getParent()).findViewById(123);
								if (noDataTv != null) {
									((ViewGroup) mListView.getParent()).removeView(noDataTv);
								}
								mThreadAda.addAll(threadsList);
							} else {
								popupNoData();
							}
						}
					}

					@Override
					public void onFinish() {
						// onFinish stops the refresh indicator after success as well as after
						// failure.
						mListView.onRefreshComplete();

					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						mListView.onRefreshComplete();
						// A toast appears only for errors whose message contains "timed out";
						// other failures show nothing.
						if(error != null && error.getMessage() != null && error.getMessage().indexOf("timed out")>-1){
							Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
				    	}
					}
				});
	}
	/**
	 * 根据服务器Date头同步本地点赞记录，设置每条帖子是否可赞
	 * 
	 * @return
	 */
	private List<Threads> checkLocalLikeData(List<Threads> threads,
			Header[] headers) {
		// The day is taken from the server's Date header, not the device clock; if no header
		// matches, dateTmp stays null when passed on.
		String dateTmp = null;
		for (Header h : headers) {
			if (h.getName().equals("Date")) {
				dateTmp = h.getValue();
				break;
			}
		}
		// The day string is parsed as an int below, so days are compared by numeric order, where a
		// later day gives a larger number.
		final String date = DateUtils.getYYYYMMDD(dateTmp);
		Log.e(TAG, "checkLocalLikeData");
		ThreadLikeDAO dao = new ThreadLikeDAO(mContext);
		// One writable connection serves every select, update and insert in the loop and is closed
		// after it.
		dao.openToWrite();
		for (Threads t : threads) {
			Log.e(TAG, t.toString());
			// Rows are ordered by _id descending, so model.get(0) is the newest row for this
			// thread.
			List<ThreadLikeModel> model = dao.select(new String[] {},
					"thread_id=?", new String[] { t.getmId() }, null, null,
					"_id desc");
			if (model != null && model.size() > 0) {
				Log.e(TAG, model.toString());
				final int localDate = Integer.parseInt(model.get(0)
						.getLast_date());
				final int serverDate = Integer.parseInt(date);
				// A later server day resets the like: like_flag becomes 0, last_date moves to the
				// server day, and the thread is likeable again. On the same or an earlier day, the
				// stored flag decides: 1 blocks liking and any other value allows it.
				if (serverDate - localDate > 0) {
					Log.e(TAG, "服务器时间>本地");
					ContentValues values = new ContentValues();
					values.put("like_flag", "0");
					values.put("last_date", date);
					t.setCanLike(true);
					dao.update(values, "thread_id=?",
							new String[] { model.get(0).getThread_id() });
				} else {
					if (model.get(0).getLike_flag().equals("1")) {
						t.setCanLike(false);
						Log.e(TAG, "服务器<=本地1");
					} else {
						Log.e(TAG, "服务器<=本地0");
						t.setCanLike(true);
					}
				}
			} else {
				// A thread without a local row gets a new one with flag 0, the server day and the
				// current user's id, so it starts likeable.
				String tmp = getUser_2().getmId();
				ThreadLikeModel model1 = new ThreadLikeModel(t.getmId(), "0", date, tmp);
				Log.e(TAG, "插入字段：" + model1.toString());
				dao.insert(model1.getContentValues());
				t.setCanLike(true);
			}

		}
		dao.close();
		return threads;
	}

	/**
	 * Adds the centred "no posts yet" text to the list's parent at most once, finding it again by
	 * id 123; the FrameLayout params apply when that parent is a FrameLayout.
	 */
	private void popupNoData() {
		View container = (ViewGroup) mListView.getParent();
		TextView tv = (TextView) (((ViewGroup) container)
				.findViewById(123));
		if (tv == null) {
			tv = new TextView(mContext);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			tv.setLayoutParams(lp);
			tv.setText("您暂时没有发表状态");
			tv.setTextSize(18);
			tv.setTextColor(getResources().getColor(
					R.color.common_status_gray));
			tv.setGravity(Gravity.CENTER);
			tv.setVisibility(View.VISIBLE);
			tv.setId(123);
			((ViewGroup) mListView.getParent()).addView(tv);
		}
	}
	public static void StartAct(Context context) {
		Intent i = new Intent(context, ThreadHisAct.class);
		context.startActivity(i);
	}

	@Override
	public void itemClick(View v) {
		// The adapter stores each row's position as the clicked view's tag, which is parsed back
		// to an int here.
		int position = Integer.parseInt(v.getTag().toString());
		Intent i = new Intent(mContext, ThreadDetailAct.class);
		i.putExtra("threads", mThreadAda.getItem(position));
		i.putExtra("position", position);
		// Request code 2 is the one onActivityResult checks for.
		startActivityForResult(i, 2);
	}

	@Override
	public void likeClick(final View parentView) {
		final int position = Integer
				.parseInt(parentView.getTag().toString());
		// The thread object is captured so the success handler updates the same adapter item.
		final Threads threadsTmp = mThreadAda.getItem(position);
		RequestParams params = new RequestParams();
		// The _xsrf value saved in preferences is sent with the post, or null if none was saved.
		params.add("_xsrf", PreferenceUtils.getPrefString(mContext,
				"_xsrf", null));
		params.add("id", mThreadAda.getItem(position).getmId());
		HttpUtil.getInstance().post(mContext, "https://api.neighborhood.example/thread/like", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							Threads threads = JsonUtilsParser.fromJson(
									new String(responseBody), Threads.class);
							// An empty error code means success; otherwise the server's error
							// message is shown.
							if (TextUtils.isEmpty(threads.getErrCode())) {
								TextView likeTv = (TextView) parentView
										.findViewById(R.id.noveltry_list_item_like_text);
								String old_like = likeTv.getText().toString();
								final String new_like = threads.getmLikes();
								Log.e(TAG, "old like:" + old_like);
								Log.e(TAG, "new_like:" + new_like);
								final ThreadLikeDAO dao = new ThreadLikeDAO(mContext);
								dao.openToWrite();
								ContentValues values = new ContentValues();
								values.put("like_flag", "1");
								// If the returned like count differs from the displayed text, the
								// like counted, and both the row text and the model take the new
								// count. If the counts are equal, a toast meaning "already liked"
								// appears instead. In both branches the thread becomes unlikeable
								// and the local flag is set to 1.
								if (!old_like.equals(new_like)) {
									Log.e(TAG, "相同");
									threadsTmp.setCanLike(false);
									likeTv.setText(threads.getmLikes());
									threadsTmp.setmLikes(threads.getmLikes());
									// A failed database update is only logged, so the screen still
									// reflects the like.
									try {
										dao.update(values, "thread_id=?",
												new String[] { threadsTmp
														.getmId() });
									} catch (Exception e) {
										Log.e(TAG, "异常：更新数据库赞状态异常");
									}
									mThreadAda.notifyDataSetChanged();
								} else {
									threadsTmp.setCanLike(false);
									try {
										dao.update(values, "thread_id=?",
												new String[] { threadsTmp
														.getmId() });
									} catch (Exception e) {
										Log.e(TAG, "异常：更新数据库赞状态异常");
									}
									Toast.makeText(mContext, "赞过啦",
											Toast.LENGTH_SHORT).show();
								}
								dao.close();
							} else {
								T.showShort(mContext,
										threads.getErrMsg());
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if(error != null && error.getMessage() != null && error.getMessage().indexOf("timed out")>-1){
							Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
				    	}
					}
				});
		
	
	}
	@Override
	public void headClick(View v) {
		int position = Integer
				.parseInt(v.getTag().toString());
		Threads threadsTmp = mThreadAda.getItem(position);
		PhotoSingleZoomoutAct.start(this, threadsTmp.getmHeadImg());
	}
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		LogUtils.e("ThreadsFrgm", "requestCode=" + requestCode + " resultCode="
				+ resultCode);
		// Counts are copied only when the detail screen returns result code 2; a missing position
		// defaults to -1 and is skipped.
		if (requestCode == 2 && resultCode == 2) {
			Threads threads = (Threads) data.getSerializableExtra("data");
			int position = data.getIntExtra("position", -1);
			if(position>=0){
				mThreadAda.getItem(position).setmLikes(threads.getmLikes());
				mThreadAda.getItem(position).setmComments(threads.getmComments());
				mThreadAda.notifyDataSetChanged();
			}

		}
	}
}
