/*
 * Lists the regions of one city and forwards the chosen one. onCreate reads cid and wires the
 * list, and requestRegion fetches the regions with pid set to cid. notifyData then stores the
 * array and shows its names in the same order, so a row position indexes mRegions directly. The
 * fromAuth extra passes unchanged from start to CommunitySelectedAct.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.Regions;
import com.alvolix.hamlet.bean.base.Region;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;

import org.apache.http.Header;

/**
 * 区域选择: the regions of the city chosen in CitySelectedAct (util/region pid=cid). A region
 * leads on to CommunitySelectedAct with cid, rid and the fromAuth flag.
 */
public class AreaSelectedAct extends BaseAct {

	private static final String TAG = "AreaSelectedAct";

	private ListView mListView;
	/**
	 * Set only by notifyData; each row position is an index into this array.
	 */
	private Region[] mRegions;
	private String cid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_selected_act);
		cid = getIntent().getStringExtra("cid");
		((TextView) findViewById(R.id.title_text)).setText("区域选择");
		findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.area_selected_act_listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// fromAuth is read again from the starting intent on each tap, defaulting to
				// false.
				CommunitySelectedAct.start(mContext, cid, mRegions[position].getId(),
						getIntent().getBooleanExtra("fromAuth", false));
			}
		});
		requestRegion();
	}

	private void requestRegion() {
		RequestParams params = new RequestParams();
		params.add("pid", cid);
		HttpUtil.getInstance().get(mContext, "https://api.neighborhood.example/util/region", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// Only status 200 is handled; any other success code leaves the list empty
						// with no message.
						if (statusCode == 200) {
							String result = new String(responseBody);
							Log.e(TAG, result);
							Regions regions = JsonUtilsParser.fromJson(result, Regions.class);
							// An empty errCode means success; otherwise the server's errMsg is
							// toasted and the list stays as it was.
							if (TextUtils.isEmpty(regions.getErrCode())) {
								if (regions.getRegions() != null) {
									notifyData(regions.getRegions());
								}
							} else {
								Toast.makeText(mContext, regions.getErrMsg(), Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable throwable) {
						dissProgressDialog();
						// Only failures whose message contains "timed out" are toasted; other
						// failures just close the dialog.
						if (throwable.getMessage() != null && throwable.getMessage().indexOf("timed out") > -1) {
							Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFinish() {
						// Runs after success and after failure, so the dialog also closes on the
						// success path. The second dismiss after a failure does nothing, because
						// dissProgressDialog checks isShowing.
						dissProgressDialog();
					}
				});
	}

	private void notifyData(Region[] regions) {
		mRegions = regions;
		// Names keep the regions' order; e.g. regions [r0, r1] become rows 0 and 1 for r0 and r1.
		String[] names = new String[regions.length];
		for (int i = 0; i < regions.length; i++) {
			names[i] = regions[i].getName();
		}
		mListView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, names));
	}

	public static void start(Context context, String cid, boolean fromAuth) {
		Intent i = new Intent(context, AreaSelectedAct.class);
		i.putExtra("cid", cid);
		i.putExtra("fromAuth", fromAuth);
		context.startActivity(i);
	}
}
