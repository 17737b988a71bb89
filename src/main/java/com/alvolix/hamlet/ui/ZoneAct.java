/*
 * Lets the user choose a community from a list fetched from the zone list endpoint, or return to
 * their own zone through a header row. Both paths call requestZoneSelect, which posts the id with
 * the stored _xsrf value. On success it stores the returned zone in the app object, the user and
 * preferences, sets push tags for the zone and app version, and opens the home tab for that zone.
 * Each request shows a progress dialog, which onFailure and onFinish dismiss.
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

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.ada.ZoneListAda;
import com.alvolix.hamlet.bean.base.Zone;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.LogUtils;
import com.alvolix.hamlet.util.PreferenceUtils;
import com.alvolix.hamlet.util.StringUtils;
import com.alvolix.hamlet.util.T;

import org.apache.http.Header;

public class ZoneAct extends BaseAct {

	/** 小区列表 */
	private ListView mListView;
	private View mFeedCity;
	private ZoneListAda mZoneAda;
	private String TAG = "ZoneAct";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zone_act);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		// The title's back button is hidden on this screen.
		findViewById(R.id.title_left_btn).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_text)).setText("请选择小区");
		mListView = (ListView) findViewById(R.id.zone_act_listview);
		mFeedCity = findViewById(R.id.zone_act_feed);
		// The header row is shown only when the user's Ozid is non-empty and not "0"; any
		// exception while reading it also hides the row.
		try {
			String ozid = getUser_2().getmOzid();
			if (!StringUtils.isEmpty(ozid) && !"0".equals(ozid)) {
				mFeedCity.setVisibility(View.VISIBLE);
			} else {
				mFeedCity.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			mFeedCity.setVisibility(View.GONE);
			e.printStackTrace();
		}
		// The header reuses the zone list item layout, with the address hidden and the name set to
		// a label meaning "back to my community".
		mFeedCity.findViewById(R.id.zone_list_item_text_adaress).setVisibility(
				View.GONE);
		((TextView) mFeedCity
				.findViewById(R.id.zone_list_item_text_name)).setText("回到我的小区");
		mFeedCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Ozid is read again at click time rather than captured when the view is set
				// up.
				String zid = getUser_2().getmOzid();
				requestZoneSelect(zid);
			}
		});
	}

	private void initData() {
		mZoneAda = new ZoneListAda(mContext);
		mListView.setAdapter(mZoneAda);
		HttpUtil.getInstance().get(mContext, "https://api.neighborhood.example/zone/list",
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							LogUtils.e(TAG, new String(responseBody));
							Zone zones = JsonUtilsParser.fromJson(new String(
									responseBody), Zone.class);
							// An empty error code means success, and the returned zones are
							// appended to the adapter; otherwise the error message is shown.
							if (StringUtils.isEmpty(zones.getmErrCode())) {
								mZoneAda.addAll(zones.getmZones());
								mZoneAda.notifyDataSetChanged();
							} else {
								T.showLong(mContext, zones.getmErrMsg());
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// On failure the dialog is dismissed both here and again in onFinish.
						dissProgressDialog();
						if(error != null && error.getMessage() != null && error.getMessage().indexOf("timed out")>-1){
							Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
				    	}
					}

					@Override
					public void onFinish() {
						dissProgressDialog();
					}
				});
	}

	private void requestZoneSelect(final String id) {
		Log.e(TAG, "requestZoneSelect");
		RequestParams params = new RequestParams();
		params.add("_xsrf", PreferenceUtils.getPrefString(mContext, "_xsrf", ""));
		params.add("id", id);
		HttpUtil.getInstance().post(mContext, "https://api.neighborhood.example/zone/select", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							LogUtils.e(TAG, new String(responseBody));
							Zone zones = JsonUtilsParser.fromJson(new String(
									responseBody), Zone.class);
							if (StringUtils.isEmpty(zones.getmErrCode())) {
								// The selected zone's id and name are written to the app object,
								// the current user and three preference keys, together with its
								// status.
								getApp().setZone(zones);
								// 设置user
								getUser_2().setmZid(zones.getmId());
								getUser_2().setmZname(zones.getmName());
								// An empty zone id is only logged, and the empty value is still
								// saved and used.
								if(TextUtils.isEmpty(zones.getmId())){
									Log.e(TAG, "异常：zid为空");
								}
								PreferenceUtils.setPrefString(mContext, "cache_user_zid", zones.getmId());
								PreferenceUtils.setPrefString(mContext, "cache_zone_name_data", zones.getmName());
								PreferenceUtils.setPrefString(mContext, "cache_zone_status_data", zones.getStatus());
								Tag tZid = new Tag();
								tZid.setName("zid_"+zones.getmId());
								Tag tVer = new Tag();
								tVer.setName("ver_"+StringUtils.getVersion(mContext));
								// Both push tags, zid_ plus the zone id and ver_ plus the app
								// version, are set together in one call.
								Tag[] tags = new Tag[]{tZid,tVer};
								PushManager.getInstance().setTag(mContext,tags);
								// The home tab is opened for the newly selected zone id.
								TabAct.startActRequestHome(mContext, zones.getmId());
							} else {
								T.showLong(mContext, zones.getmErrMsg());
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dissProgressDialog();
						if(error != null && error.getMessage() != null && error.getMessage().indexOf("timed out")>-1){
							Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
				    	}
					}

					@Override
					public void onFinish() {
						dissProgressDialog();
					}
				});

	}

	private void initEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter item at the clicked position is cast to Zone, and its id is sent as
				// the selection.
				Zone z = (Zone) mZoneAda.getItem(position);
				requestZoneSelect(z.getmId());
			}
		});
	}

	public static void StartAct(Context mContext) {
		Intent i = new Intent(mContext, ZoneAct.class);
		mContext.startActivity(i);
	}
}
