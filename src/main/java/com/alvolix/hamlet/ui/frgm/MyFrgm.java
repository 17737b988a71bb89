/*
 * Builds the "my" tab, filling the nickname, coin count, verify button text, FM entry visibility,
 * cached background and avatar from the app's user. getCache does this filling and runs both at
 * view creation and on every resume, so edits made in other screens show up on return. Most rows
 * simply start an activity; pay history is blocked for an empty or ANONY role. Logout takes a
 * confirm dialog, then a POST to auth/logout, and only a JSON reply with "logout" true calls
 * logout(). That method wipes preferences, the app's user and zone, cookies and orders, and then
 * opens the login screen.
 */
package com.alvolix.hamlet.ui.frgm;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.app.AppManager;
import com.alvolix.hamlet.bean.base.User;
import com.alvolix.hamlet.bean.base.Zone;
import com.alvolix.hamlet.constant.Constants;
import com.alvolix.hamlet.constant.Role;
import com.alvolix.hamlet.http.XsrfRequestParams;
import com.alvolix.hamlet.listener.GrayOnTouchListener;
import com.alvolix.hamlet.templayer.OrderController;
import com.alvolix.hamlet.ui.FmAct;
import com.alvolix.hamlet.ui.InfoAct;
import com.alvolix.hamlet.ui.LoginAct;
import com.alvolix.hamlet.ui.PayHisAct;
import com.alvolix.hamlet.ui.SqcAboutAct;
import com.alvolix.hamlet.ui.TabAct;
import com.alvolix.hamlet.ui.ThreadHisAct;
import com.alvolix.hamlet.ui.ZonesLocationAct;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFrgm extends Fragment {

	private static final String TAG = "MyFrgm";
	private View mAboutBtn;
	private View mInfoBtn;
	private View mPayHisBtn;
	private View mThreadHisBtn; // 邻里圈
	private Button mIdenBtn;
	private TextView mNickNameText;
	private TextView mCoinsText;
	private ImageView mBgImg;
	private ImageView mHeadImg;
	private View mLogoutBtn;
	private View mFmBtn; // FM管理器

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.my_act, null);
		initView(v);
		initEvent();
		// Fills the views right after creation; onResume calls getCache again, so the first
		// display gets filled twice.
		getCache();
		return v;
	}

	private void initEvent() {
		mAboutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SqcAboutAct.StartAct(getActivity());
			}
		});

		mInfoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(),
						getString(R.string.my_personal_information_click)); // "个人信息"点击
				InfoAct.StartAct(getActivity());
			}
		});

		mPayHisBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(),
						getString(R.string.my_pay_history_click)); // "缴费历史"点击

				String role = ((TabAct) getActivity()).getUser_2().getmRole();

				// An empty role and ANONY are both stopped here; getCache likewise treats an empty
				// role as unverified.
				if (TextUtils.isEmpty(role) || Role.ANONY.getValue().equals(role)) {
					Toast.makeText(getActivity(),
							R.string.common_role_not_verify, Toast.LENGTH_SHORT)
							.show();
				} else {
					PayHisAct.StartAct(getActivity());
				}
			}
		});

		mThreadHisBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(),
						getString(R.string.my_personal_neighbor_circle_click)); // "历史动态"点击
				ThreadHisAct.StartAct(getActivity());
			}
		});

		mIdenBtn.setOnTouchListener(new GrayOnTouchListener());
		mIdenBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The analytics event depends on the button text that getCache last set:
				// common_certificate_now for an empty or ANONY role, "重新认证" otherwise. Both cases
				// open ZonesLocationAct.
				if(getString(R.string.common_certificate_now).equals(mIdenBtn.getText().toString())){
					MobclickAgent.onEvent(getActivity(),getActivity().getString(R.string.my_immediately_certificate_click));//立即认证点击
				}else{
					MobclickAgent.onEvent(getActivity(),getActivity().getString(R.string.my_again_certificate_click));//重新认证点击
				}
				
				ZonesLocationAct.StartAct(getActivity());
			}
		});
		
		mFmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FmAct.StartAct(getActivity());
			}
		});

		mLogoutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// UI提示
				alertQuitEdit();
			}
		});
	}

	private void alertQuitEdit() {

		final AlertDialog alert = new AlertDialog.Builder(getActivity())
				.create();
		// The content view is replaced only after show(), because showing builds the dialog's
		// default layout, which would otherwise override the custom one.
		alert.show();
		// Not cancelable, so back presses and outside touches do nothing; only the no and yes
		// buttons close it.
		alert.setCancelable(false);

		alert.getWindow().setContentView(R.layout.prompt_dialog);

		TextView contentTv = (TextView) alert.getWindow().findViewById(
				R.id.content_tv);
		contentTv.setText("是否退出登录？");

		alert.getWindow().findViewById(R.id.no).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				});
		alert.getWindow().findViewById(R.id.yes).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						// 发送退出登录请求请求，清除本地cookie
						requestLogout();
					}
				});
	}

	private void requestLogout() {
		RequestParams params = new XsrfRequestParams(getActivity());
		String url = "https://api.community.example/auth/logout";

		HttpUtil.getInstance().post(
				getActivity(),
				url,
				params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						((TabAct) getActivity()).showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// The reply body is decoded with the platform default charset before being
						// parsed as JSON.
						String result = new String(responseBody);
						Log.e(TAG, result.toString());
						try {
							JSONObject obj = new JSONObject(result);
							// getBoolean throws when "logout" is missing or not a boolean; the
							// catch below treats that the same as false and shows "退出失败".
							boolean logout = obj.getBoolean("logout");

							if (logout) {
								// 清除所有数据
								logout();
								Toast.makeText(getActivity(), "退出成功",
										Toast.LENGTH_SHORT).show();;
							} else {
								Toast.makeText(getActivity(), "退出失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getActivity(), "退出失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable throwable) {
						// A message containing "timed out" shows a timeout toast; any other
						// failure, including a null message, shows the logout-failed toast.
						if (throwable.getMessage() != null
								&& throwable.getMessage().indexOf("timed out") > -1) {
							Toast.makeText(getActivity(), "网络超时",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), "退出失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFinish() {
						// Hides the progress dialog that onStart showed.
						super.onFinish();
						((TabAct) getActivity()).dissProgressDialog();
					}
				}
				);
	}

	private void logout() {
		// The default preferences are cleared first, and then first_go and say_guide are set to
		// true. Reversing the order would erase those two flags.
		PreferenceUtils.clearPreference(getActivity(),
				PreferenceManager.getDefaultSharedPreferences(getActivity()));
		PreferenceUtils.setPrefBoolean(getActivity(), "first_go", true);
		PreferenceUtils.setPrefBoolean(getActivity(), "say_guide", true);
		((TabAct) getActivity()).getApp().setUser(new User());
		((TabAct) getActivity()).getApp().setZone(new Zone());
		HttpUtil.getInstance().getMyCookieStore().clear();
		// Activities are exited through AppManager before LoginAct is started, with the same
		// activity used as the context.
		AppManager.getAppManager().exit(getActivity());
		OrderController.getInstance().clear();
		LoginAct.startAct(getActivity());
	}


	private void initView(View v) {
		mAboutBtn = v.findViewById(R.id.my_act_about_btn);
		mInfoBtn = v.findViewById(R.id.my_act_info_btn);
		mPayHisBtn = v.findViewById(R.id.my_act_payhis);
		mThreadHisBtn = v.findViewById(R.id.my_act_threadhis);
		mIdenBtn = (Button) v.findViewById(R.id.my_act_iden_btn);
		mBgImg = (ImageView) v.findViewById(R.id.my_act_bg_img);
		mHeadImg = (ImageView) v.findViewById(R.id.my_act_head_img);
		mNickNameText = (TextView) v.findViewById(R.id.my_act_nickname_text);
		mCoinsText = (TextView) v.findViewById(R.id.my_act_coin_text);
		mLogoutBtn = v.findViewById(R.id.my_act_logout_btn);
		mFmBtn = v.findViewById(R.id.my_act_fm);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyScreen");
		getCache();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyScreen");
	}

	/**
	 * Reads the user from getApp().getUser_2(), so the screen reflects the app-level user object.
	 */
	private void getCache() {
		mNickNameText.setText(((TabAct) getActivity()).getApp().getUser_2()
				.getmNickName());

		String role = ((TabAct) getActivity()).getApp().getUser_2().getmRole();
		// For example, role "" hides the coins and sets the button to common_certificate_now. A
		// role that is neither empty nor ANONY shows "社区币:" plus the coin count and sets the
		// button to "重新认证".
		if (TextUtils.isEmpty(role)
				|| Role.ANONY.getValue().equals(role)) {
			mCoinsText.setVisibility(View.GONE);
			mIdenBtn
					.setText(R.string.common_certificate_now);
		} else {
			mCoinsText.setVisibility(View.VISIBLE);
			mCoinsText.setText("社区币:"
					+ ((TabAct) getActivity()).getApp().getUser_2().getmCoins());
			mIdenBtn.setText("重新认证");
		}
		
		// The FM entry shows only when the role equals Role.OWNER's value; an empty role or any
		// other role hides it.
		if(TextUtils.isEmpty(role)){
			mFmBtn.setVisibility(View.GONE);
		}else if (!Role.OWNER.getValue().equals(role)){
			mFmBtn.setVisibility(View.GONE);
		}else{
			mFmBtn.setVisibility(View.VISIBLE);
		}

		// If no file exists at this cached path, the background view keeps its current image.
		// decodeFile returns null when the file can't be decoded.
		File file = new File(Constants.cacheBgFileNameAbsolutePath);
		Log.e(TAG, "本地背景：" + Constants.cacheBgFileNameAbsolutePath);
		if (file.exists() == false) {
			Log.e(TAG, "本地背景不存在");
		} else {
			Log.e(TAG, "本地背景存在");
			Bitmap headPic = BitmapFactory.decodeFile(Constants.cacheBgFileNameAbsolutePath);
			mBgImg.setImageBitmap(headPic);
		}
		// The avatar is loaded asynchronously from the user's head image URL, using the display
		// options and first-display listener defined in Constants.
		ImageLoader.getInstance().displayImage(
				((TabAct) getActivity()).getApp().getUser_2().getmHeadImg(),
				mHeadImg, Constants.image_display_options_rounde_100,
				new Constants.AnimateFirstDisplayListener());
	}

}
