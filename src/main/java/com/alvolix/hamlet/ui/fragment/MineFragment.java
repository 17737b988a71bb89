/*
 * "My" page: shows the cached user's nickname, coins, avatar and background image, and sends each
 * row to its fragment in mainpage_ly. On every onResume, the data is read again from
 * CacheManager.getUserLoginEntry. Coins are fetched from user/coins only when the host activity's
 * backfromCoinShop flag is set; the result is written back to the cache and the flag is cleared.
 * Logout asks for confirmation, then POSTs auth/logout with the xsrf token and client id. If the
 * reply reports logout, the screen pops back, deletes the cached login and cookies, and replaces
 * the activity with LoginActivity.
 */
package com.alvolix.hamlet.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.cache.UserLoginItem;
import com.alvolix.hamlet.data.CoinsEntry;
import com.alvolix.hamlet.data.LogoutEntry;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.TimeoutAsyncHttpResponseHandler;
import com.alvolix.hamlet.ui.LoginActivity;
import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ToastHelper;
import com.alvolix.hamlet.widget.CircleImageView;
import com.alvolix.hamlet.widget.dialog.ProgressDlg;

import org.apache.http.Header;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {

	View say_say_ly; // 发表邻居圈
	View my_act_payhis; // 支付记录
	View owner_code_ly; // 认证
	View modify_per_info_ly; // 修改个人资料
	View about_ly; // 关于
	View exit_login_ly; // 退出登录
	NetworkImageView my_bg; //背景图片
	CircleImageView my_act_head_img; // 头像
	TextView nick_name;
	TextView coin;
	/**
	 * Its label shows the authentication state, and a tap opens CommunityViewPagerFragment.
	 */
	Button btn;

	/**
	 * Each row pushes its fragment into mainpage_ly, tagged with the fragment class name;
	 * exit_login_ly first asks for confirmation instead.
	 */
	private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
		@Override
		public void onViewClick(View v) {
			if (my_act_payhis == v) {
				gotoFragment(R.id.mainpage_ly, new PayHistoryFragment(), PayHistoryFragment.class.getName());
			} else if (say_say_ly == v) {
				gotoFragment(buildNeighborCircleTipId(), R.id.mainpage_ly, new SaySayFragment(), SaySayFragment.class.getName());
			} else if (owner_code_ly == v) {
				gotoFragment(R.id.mainpage_ly, new OwerVeriCodeFragment(), OwerVeriCodeFragment.class.getName());
			} else if (modify_per_info_ly == v) {
				gotoFragment(R.id.mainpage_ly, new ModifyInfoFragment(), ModifyInfoFragment.class.getName());
			} else if (about_ly == v) {
				gotoFragment(R.id.mainpage_ly, new AboutFragment(), AboutFragment.class.getName());
			} else if (exit_login_ly == v) {
				showExitDlg();
			} else if (btn == v) {
				gotoFragment(R.id.mainpage_ly, new CommunityViewPagerFragment(), CommunityViewPagerFragment.class.getName());
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mine_ly, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		my_act_payhis = v.findViewById(R.id.my_act_payhis);
		say_say_ly = v.findViewById(R.id.say_say_ly);
		owner_code_ly = v.findViewById(R.id.owner_code_ly);
		// The owner-code row and its divider are made visible only when the cached role equals 1;
		// otherwise they keep the visibility set in the layout.
		UserLoginEntry entry = new CacheManager(getActivity()).getUserLoginEntry();
		if (entry != null && 1 == entry.role) {
			owner_code_ly.setVisibility(View.VISIBLE);
			((View)v.findViewById(R.id.owner_code_line)).setVisibility(View.VISIBLE);
		}
		modify_per_info_ly = v.findViewById(R.id.modify_per_info_ly);
		about_ly = v.findViewById(R.id.about_ly);
		exit_login_ly = v.findViewById(R.id.exit_login_ly);

		my_bg = (NetworkImageView)v.findViewById(R.id.my_bg);
		my_act_head_img = (CircleImageView) v.findViewById(R.id.head_img);
		nick_name = (TextView) v.findViewById(R.id.nick_name);
		coin = (TextView) v.findViewById(R.id.coin);
		btn = (Button) v.findViewById(R.id.btn);
		setWidgetListener();
	}

	/**
	 * owner_code_ly gets the listener even when it is not shown.
	 */
	void setWidgetListener() {
		my_act_payhis.setOnClickListener(onClick);
		say_say_ly.setOnClickListener(onClick);
		owner_code_ly.setOnClickListener(onClick);
		modify_per_info_ly.setOnClickListener(onClick);
		about_ly.setOnClickListener(onClick);
		exit_login_ly.setOnClickListener(onClick);
		btn.setOnClickListener(onClick);
	}

	/**
	 * Passes the my_neighbor_circle string to SaySayFragment under the key "NeighborCircleTip".
	 */
	Bundle buildNeighborCircleTipId() {
		Bundle bundle = new Bundle();
		bundle.putString("NeighborCircleTip", getActivity().getResources().getString(R.string.my_neighbor_circle));
		return bundle;
	}

	private void showExitDlg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("提示");
		builder.setMessage("是否退出登录");
		// Confirm is the negative button and cancel the neutral one; only confirm calls doLogout,
		// and cancel just closes the dialog.
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				doLogout();
			}
		});
		builder.setNeutralButton("取消", null);
		builder.create().show();
	}

	private void doLogout() {
		RequestParams params = new RequestParams();
		params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
		// The server needs both the stored xsrf token and the client id to end the session.
		params.add("clientid", PersistanceManager.getInstance().getClientId());
		final ProgressDlg pDlg = new ProgressDlg(getActivity(), "加载中...");
		HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl() + "auth/logout", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				pDlg.show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				pDlg.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				// An empty or missing body is ignored, with no toast.
				if (data != null && data.length > 0) {
					String response = new String(data);
					LogoutEntry entry = JsonUtilsParser.fromJson(response, LogoutEntry.class);
					if (entry != null) {
						if (entry.logout) {
							//pop之前的fragments
							getActivity().getSupportFragmentManager().popBackStack();
							//删除本地缓存
							UserLoginEntry uEntry = new CacheManager(getActivity()).getUserLoginEntry();
							// The cached entry is wrapped in a UserLoginItem so
							// delUserLoginCacheToDisk can remove the stored login.
							UserLoginItem uLoginItem = new UserLoginItem();
							uLoginItem.object = uEntry;
							CacheManager uMgr = new CacheManager(getActivity());
							uMgr.delUserLoginCacheToDisk(uLoginItem);
							// The cookie store is cleared so the next login starts without the old
							// session.
							HttpRequestUtil.getCookieObj().clear();//登录cookie一并删除
							HttpRequestUtil.release();//释放全局context引用
							getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
							getActivity().finish();
							// Runs after finish(), so HttpRequestUtil holds the application
							// context, which outlives the finished activity.
							HttpRequestUtil.setContext(getActivity().getApplicationContext());//设置上下文
							ToastHelper.showShort(getActivity(), R.string.logout_success);
						}else {
							ToastHelper.showShort(getActivity(), R.string.logout_fail);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A network or server failure leaves the cache and cookies untouched.
				ToastHelper.showShort(getActivity(), R.string.logout_fail);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// The cache is read on every resume, so changes saved there by other screens appear on
		// return.
		setWidgetContent();
		resetConis(); // 刷新社区币
	}

	private void setWidgetContent() {
		UserLoginEntry uEntry = new CacheManager(getActivity()).getUserLoginEntry();
		// With no cached login only btn is updated; the name, coins and images keep their earlier
		// values.
		if (uEntry == null) {
			btn.setText(R.string.not_authenticated);
			return;
		}
		nick_name.setText(uEntry.nickname);
		// For example, coins 120 shows the label prefix followed by 120.
		coin.setText("社区币: "+uEntry.coins);
		// A role greater than 0 picks re_authenticated; 0 or a negative role picks
		// not_authenticated.
		btn.setText((uEntry != null && uEntry.role > 0) ? R.string.re_authenticated : R.string.not_authenticated);
		my_act_head_img.setImageUrl(uEntry.headimg, ImageCacheManager.getInstance().getImageLoader());
		my_bg.setImageUrl(uEntry.bgimg, ImageCacheManager.getInstance().getImageLoader());
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	private void resetConis() {
		// Refetches only when the host activity has set backfromCoinShop; the cast requires the
		// host to be AlvoLixMainActivity.
		if (((AlvoLixMainActivity) getActivity()).backfromCoinShop) {
			requestCoins();
		}
	}

	public void requestCoins() {
		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl() + "user/coins", new TimeoutAsyncHttpResponseHandler(getActivity()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only a 200 response is passed on; other codes are dropped silently.
				if (statusCode == 200) {
					successCoins(getActivity(), new String(responseBody));
				}
			}
		});
	}

	private void successCoins(Context context, String json) {
		CoinsEntry entry = JsonUtilsParser.fromJson(json, CoinsEntry.class);
		if (entry != null) {
			// An empty errcode means success: the cached coins are overwritten and saved, the
			// label is updated, and the flag is cleared so the next resume skips the fetch. On an
			// error, errmsg is shown and the flag stays set, so the next resume tries again.
			if (TextUtils.isEmpty(entry.errcode)) {
				CacheManager cacheManager = new CacheManager(context);
				UserLoginEntry userLoginEntry = cacheManager.getUserLoginEntry();
				userLoginEntry.coins = entry.coins;
				cacheManager.saveUserLoginEntry(userLoginEntry);
				coin.setText("社区币: "+entry.coins);
				((AlvoLixMainActivity) getActivity()).backfromCoinShop = false;
			} else {
				ToastHelper.showShort(getActivity(), entry.errmsg);
			}
		}
	}
}
