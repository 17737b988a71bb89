/*
 * Lists the user's repair requests page by page, using the id of the last loaded item as the
 * cursor. onCreate requests the first page with lastid "0". Each successful page is appended to
 * MaintainListAda, and a load-more footer stays attached while pages come back with at least 20
 * items. Tapping the footer requests the next page after the last item's id, and tapping a row
 * opens ServiceMaintainInfoAct. When the detail screen starts this activity with id and status
 * extras, onNewIntent passes them to the adapter to update that row.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.ada.MaintainListAda;
import com.alvolix.hamlet.bean.RepairListRes;
import com.alvolix.hamlet.bean.base.Repair;
import com.alvolix.hamlet.constants.RepairStatus;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;

import org.apache.http.Header;
import org.json.JSONObject;

public class ServiceMaintainListAct extends BaseAct implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "ServiceMaintainListAct";
	private ListView mListView;
	private ImageView mLeftTitleIv;
	private MaintainListAda adapter;
	private TextView loadMoreTv;
	/**
	 * A page with at least this many items is taken to mean more may follow, which keeps the
	 * footer.
	 */
	private final int length = 20; //每次加载的数据量
	/**
	 * This is the lastid sent for the first page, before any item id is known.
	 */
	private final String zero = "0"; //第一次加载的lastid
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_maintain_list_act);
		initView();
		setOnclick();
		requestRepairList(zero);
	}
	private void initView() {
		adapter = new MaintainListAda(mContext);
		mListView = (ListView) findViewById(R.id.list_lv);
		mListView.setFooterDividersEnabled(false);
		mListView.setAdapter(adapter);
		mLeftTitleIv = (ImageView) findViewById(R.id.title_left_btn);
		((TextView) findViewById(R.id.title_text))
		.setText(R.string.title_service_maintain_list);
		loadMoreTv = (TextView) getLayoutInflater().inflate(R.layout.load_more, null);
		loadMoreTv.setText(R.string.common_load_more);
	}
	private void setOnclick() {
		mLeftTitleIv.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		loadMoreTv.setOnClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (adapter.getDataList() != null) {
			// The click position indexes the adapter's data list directly to find the repair whose
			// id goes to the detail screen.
			Repair obj = (Repair) adapter.getDataList().get(position);
			if (obj != null) {
				ServiceMaintainInfoAct.start(mContext,obj.getId());
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		if (v == mLeftTitleIv) {
			// The back button opens ServiceMaintainSelectAct instead of finishing this activity.
			ServiceMaintainSelectAct.start(mContext);
		}else if (v == loadMoreTv) {
			loadMore();
		}
	}
	private void loadMore() {
		// The last loaded repair's id is the cursor for the next page; if the adapter returns
		// null, the "no more" toast is shown instead of a request.
		final Repair repair = (Repair) adapter.getItem(adapter.getCount()-1);
		if (repair != null) {
			requestRepairList(repair.getId());
		}else {
			showToast(R.string.common_more_null);
		}
	}
	private void requestRepairList(String lastid) {
		RequestParams params = new RequestParams();
		params.add("lastid", lastid);
		Log.e(TAG, params.toString());
		HttpUtil.getInstance().get(this.mContext, "https://api.community.example/repair/list",params, new JsonHttpResponseHandler(){
			
			@Override
			public void onStart() {
				showProgressDialog();
			}
			@Override  
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		    	if (statusCode == 200) {
		    		RepairListRes bean = JsonUtilsParser.fromJson(response.toString(), RepairListRes.class);
		    		if (bean != null) {
		    			Log.e(TAG, bean.toString());
		    			if (TextUtils.isEmpty(bean.getErrCode())) {
		    				updateList(bean);
						}else {
							// Any non-empty errCode is reported with the generic "no more" message
							// rather than the server's text.
							showToast(R.string.common_more_null);
						}
					}
				}else {
					Log.e(TAG, "statusCode"+statusCode);
				}
		    }
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				dissProgressDialog();
				if (throwable != null && throwable.getMessage() != null && throwable.getMessage().indexOf("timed out")>-1) {
					Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFinish() {
				dissProgressDialog();
			}
			
		});
	}
	/**
	 * For example, a page of 20 attaches the footer, and the footer-count check stops it being
	 * added twice on later full pages. A page of 7 removes it, which ends paging. An empty page
	 * leaves the list unchanged and toasts.
	 */
	private void updateList(RepairListRes bean) {
		if (bean.getRepairs() != null && !bean.getRepairs().isEmpty()) {
			Log.e(TAG, "updateList()");
			adapter.addAll(bean.getRepairs());
			if (bean.getRepairs().size()>=length) {
				if (mListView.getFooterViewsCount()<=0) {
					mListView.addFooterView(loadMoreTv);
				}
			}else {
				mListView.removeFooterView(loadMoreTv);
			}
		}else {
			showToast(R.string.common_more_null);
		}
	}
	

	
	
	@Override
	protected void onNewIntent(Intent intent) {
		final String id = intent.getStringExtra("id");
		if (!TextUtils.isEmpty(id)) {
			Log.e(TAG, "finishId"+id);
			final String key = intent.getStringExtra("status");
			if (!TextUtils.isEmpty(key)) {
				adapter.updateFinishStatus(id, key);
			}else {
				Log.e(TAG, "异常：没有status");
			}
		}else {
			Log.e(TAG, "异常：没有id");
		}
	}
	public static void start(Context context) {
		Intent i = new Intent(context, ServiceMaintainListAct.class);
		context.startActivity(i);
	}
	public static void start(Context context,String id,RepairStatus status) {
		Intent i = new Intent(context, ServiceMaintainListAct.class);
		i.putExtra("id", id);
		// The status is stored as its key string, which is the form onNewIntent reads and hands to
		// the adapter.
		i.putExtra("status", status.getKey());
		context.startActivity(i);
	}

}
