/*
 * Builds the discover tab, a list of rows that open the coin shop, flea market, small market and
 * pharmacy screens. The pharmacy row shows only when the host TabAct's user has a cid equal to
 * Zone.YINGKOU's cid. A user with no cid first triggers a zone/select request, whose success
 * stores the returned zone in the user, the app and preferences, and then re-runs that visibility
 * check. The coin shop and flea market "new" badges mirror two preference flags: they are re-read
 * on every resume, and each flag is cleared when its row is tapped. The small market opens only
 * after a group request returns a nonzero id.
 */
package com.alvolix.hamlet.ui.frgm;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.User;
import com.alvolix.hamlet.constant.Zone;
import com.alvolix.hamlet.ui.CoinsShopAct;
import com.alvolix.hamlet.ui.DiscoverPharmacyAct;
import com.alvolix.hamlet.ui.DiscoverSmallMarketAct;
import com.alvolix.hamlet.ui.FleaMarketAct;
import com.alvolix.hamlet.ui.TabAct;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PreferenceUtils;
import com.alvolix.hamlet.util.StringUtils;
import com.alvolix.hamlet.util.T;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverFrgm extends Fragment implements View.OnClickListener {

	private static final String tag = "DiscoverFrgm";

	/**
	 * Set from getActivity() in onCreateView; the network callbacks use it for preferences and
	 * toasts.
	 */
	private Context mContext;

	private View rlCoinsShop;
	private View rlFleaMarket;
	private TextView mCoinsShopNewTv;
	private TextView mFleaMarketNewTv;
	private View rlSmallMarket;
	private View rlPharmacy;
	private static final String TAG = "DiscoverFrgm";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		View v = inflater.inflate(R.layout.discover_frgm, null);
		// initView must run before setOnClick and initPharmacy, because both use the row views it
		// looks up.
		initView(v);
		setOnClick();
		initPharmacy();
		return v;
	}

	/**
	 * 根据cid显示：营口大药房界面
	 */
	private void initPharmacy() {
		// A non-empty cid is used directly. A null or empty cid starts the zone lookup, which sets
		// the cid on this same User and then calls showYingkouPharmacy itself.
		User user = ((TabAct) getActivity()).getUser_2();
		String cid = user.getCid();
		if (!TextUtils.isEmpty(cid)) {
			Log.e(TAG, "cid is not null");
			showYingkouPharmacy();
		} else {
			Log.e(TAG, "cid is null");
			requestZoneSelect(((TabAct) getActivity()).getUser_2().getmZid());
		}
	}

	/**
	 * 显示营口大药房
	 */
	private void showYingkouPharmacy() {
		User user = ((TabAct) getActivity()).getUser_2();
		String cid = user.getCid();
		Log.e(TAG, "showYingkouPharmacy cid:" + cid);
		// equals is called on the constant's side, so a null cid yields false and hides the row
		// instead of throwing.
		if (Zone.YINGKOU.getCid().equals(cid)) {
			Log.e(TAG, "showYingkouPharmacy1");
			rlPharmacy.setVisibility(View.VISIBLE);
		} else {
			Log.e(TAG, "showYingkouPharmacy2");
			rlPharmacy.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DiscoverScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a flag cleared by a row tap in onClick hides its badge once the
		// user comes back from the opened screen.
		initNewMessage(); // 跳蚤市场、积分商场 new标记
		MobclickAgent.onPageStart("DiscoverScreen");
	}

	private void initNewMessage() {
		// A missing key reads as false, so the badge stays hidden until something stores true
		// under this key.
		if (PreferenceUtils
				.getPrefBoolean(getActivity(), "new_storets", false)) {
			Log.e(TAG, "有积分商场通知");
			mCoinsShopNewTv.setVisibility(View.VISIBLE);
		} else {
			mCoinsShopNewTv.setVisibility(View.GONE);
		}

		if (PreferenceUtils
				.getPrefBoolean(getActivity(), "new_marketts", false)) {
			Log.e(TAG, "有跳蚤市场通知");
			mFleaMarketNewTv.setVisibility(View.VISIBLE);
		} else {
			mFleaMarketNewTv.setVisibility(View.GONE);
		}
	}

	private void initView(View v) {
		ImageView mLeftBtn = (ImageView) v.findViewById(R.id.title)
				.findViewById(R.id.title_left_btn);
		mLeftBtn.setVisibility(View.GONE);
		((TextView) v.findViewById(R.id.title).findViewById(R.id.title_text))
				.setText(R.string.title_discover);

		rlCoinsShop = v.findViewById(R.id.coins_shop_rl);
		rlFleaMarket = v.findViewById(R.id.flea_market_rl);
		rlSmallMarket = v.findViewById(R.id.small_market_rl);
		// Forced visible here, whatever the layout sets.
		rlSmallMarket.setVisibility(View.VISIBLE);
		// Its visibility is decided later by initPharmacy or by the zone lookup's callback.
		rlPharmacy = v.findViewById(R.id.pharmacy_rl);

		mCoinsShopNewTv = (TextView) v.findViewById(R.id.coins_shop_new_tv);
		mFleaMarketNewTv = (TextView) v.findViewById(R.id.flea_market_new_tv);
	}

	public void setOnClick() {
		rlCoinsShop.setOnClickListener(this);
		rlFleaMarket.setOnClickListener(this);
		rlSmallMarket.setOnClickListener(this);
		rlPharmacy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coins_shop_rl:
			CoinsShopAct.start(getActivity());
			// The flag is cleared as the shop opens; the badge itself disappears on the next
			// onResume.
			PreferenceUtils.setPrefBoolean(getActivity(), "new_storets", false);
			break;
		case R.id.flea_market_rl:
			FleaMarketAct.start(getActivity());
			PreferenceUtils
					.setPrefBoolean(getActivity(), "new_marketts", false);
			break;
		case R.id.small_market_rl:
			MobclickAgent.onEvent(getActivity(),
					getActivity().getString(R.string.discover_small_shop_click));// 发现小卖部
			// No screen opens directly here. DiscoverSmallMarketAct starts only if the group
			// request returns a nonzero id.
			requestGroup();
			break;
		case R.id.pharmacy_rl:
			DiscoverPharmacyAct.start(getActivity());
			break;
		}
	}

	private void requestGroup() {
		String url = "https://api.community.example/cvs/group";
		Log.e(TAG, "requestGroup()");

		HttpUtil.getInstance().get(mContext, url,
				new JsonHttpResponseHandler() {

					// The progress dialog shown here is hidden in onFinish and onFailure, each of
					// which first checks that the fragment is still attached.
					public void onStart() {
						((TabAct) getActivity()).showProgressDialog();
					};

					public void onSuccess(int statusCode,
							org.apache.http.Header[] headers,
							JSONObject response) {
						Log.e(TAG, "onSuccess()");
						// The reply can arrive after the fragment has detached, leaving
						// getActivity() null. Returning here avoids the toast and the activity
						// start that need it.
						if (getActivity() == null) {
							return;
						}
						if (statusCode == 200) {
							// 0 means "no group". It stays 0 when "id" is missing or not an int,
							// and also when the server sends 0.
							int gid = 0;
							try {
								gid = response.getInt("id");
							} catch (JSONException e) {
								e.printStackTrace();
								Log.e(TAG, e.getMessage());
							}

							Log.e(TAG, "onSuccess gid:" + gid);

							// For example, a body like {"errmsg":"..."} with no id leaves gid at
							// 0. The user then sees small_market_not_content; errmsg is only read
							// so its absence can be logged.
							if (gid == 0) {

								String errmsg = null;

								try {
									errmsg = response.getString("errmsg");
								} catch (JSONException e) {
									Log.e(TAG, e.getMessage());
								}

								if (errmsg == null) {
									Log.e(TAG, "没有返回错误信息！");
								}

								Toast.makeText(getActivity(),
										R.string.small_market_not_content,
										Toast.LENGTH_SHORT).show();
							} else {
								// The id is passed on as a string, e.g. 17 becomes "17".
								DiscoverSmallMarketAct.start(getActivity(), ""
										+ gid);
							}
						} else {
							// A non-200 success status is only logged and shows the user nothing.
							Log.e(TAG, "statusCode错误:" + statusCode);
						}
					}

					public void onFinish() {
						Log.e(TAG, "onFinish()");
						if (getActivity() != null) {
							((TabAct) getActivity()).dissProgressDialog();
						}
					}

					public void onFailure(int statusCode,
							org.apache.http.Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						Log.e(TAG, "onFailure()" + throwable.getMessage()
								+ "statusCode:" + statusCode);

						if (getActivity() != null) {
							((TabAct) getActivity()).dissProgressDialog();
						}

						// Only messages containing "timed out" produce a toast; other failures are
						// just logged.
						if (throwable.getMessage() != null
								&& throwable.getMessage().indexOf("timed out") > -1) {
							Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	/**
	 * 选择验证，上传自己的小区id，获取cid，判断是否显示营口大药房
	 * */
	private void requestZoneSelect(String id) {
		String url = "https://api.community.example/zone/select";

		Log.e(TAG, "requestZoneSelect");

		RequestParams params = new RequestParams();

		// The stored _xsrf value is read from preferences (empty when never stored) and sent with
		// the zone id.
		String xsrf = PreferenceUtils.getPrefString(mContext, "_xsrf", "");
		params.add("_xsrf", xsrf);
		params.add("id", id);

		Log.e(TAG, params.toString());

		HttpUtil.getInstance().post(mContext, url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							// Uses the fully qualified bean class, because the simple name Zone in
							// this file refers to the imported com.alvolix.hamlet.constant.Zone.
							com.alvolix.hamlet.bean.base.Zone zone = JsonUtilsParser.fromJson(
									new String(responseBody),
									com.alvolix.hamlet.bean.base.Zone.class);
							Log.e(TAG, zone.toString());
							// An empty error code means success; otherwise the server's error
							// message is shown via T.showLong.
							if (StringUtils.isEmpty(zone.getmErrCode())) {
								Log.e(TAG, "onSuccess end");
								if (getActivity() == null) {
									return;
								}
								User user = ((TabAct) getActivity()).getUser_2();
								// The cid must be set before showYingkouPharmacy, because that
								// method reads the cid back from this same User object.
								user.setCid(zone.getmCid());
								
								showYingkouPharmacy();

								user.setmZid(zone.getmId());
								user.setmZname(zone.getmName());
								user.setSelectZoneBgImg(zone.getmBgImg());

								((TabAct) getActivity()).getApp().setZone(zone);

								// The cid, zone id, name, background image, status and phone are
								// also written to preferences under the cache_* keys below.
								PreferenceUtils
										.setPrefString(mContext,
												"cache_user_cid",
												zone.getmCid());
								PreferenceUtils
										.setPrefString(mContext,
												"cache_user_zid",
												zone.getmId());
								PreferenceUtils
										.setPrefString(
												mContext,
												"cache_zone_name_data",
												zone.getmName());
								PreferenceUtils
										.setPrefString(
												mContext,
												"cache_select_zone_bg_img",
												zone.getmBgImg());
								PreferenceUtils
										.setPrefString(
												mContext,
												"cache_zone_status_data",
												zone.getStatus());
								PreferenceUtils
										.setPrefString(
												mContext,
												"cache_zone_phone_data",
												zone.getmPhone());
							} else {
								T.showLong(mContext, zone.getmErrMsg());
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable throwable) {

					}
				});
	}
}
