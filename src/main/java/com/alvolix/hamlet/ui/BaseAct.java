package com.alvolix.hamlet.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.app.AppManager;
import com.alvolix.hamlet.app.MyApplication;
import com.alvolix.hamlet.bean.base.User;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.constants.Constants;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Base of the older screens. It keeps the screen itself as mContext, puts the screen on the app's
 * stack (AppManager), gives access to the app and its user, and holds one progress dialog and the
 * toasts the screens show.
 */
public class BaseAct extends FragmentActivity {

	protected BaseAct mContext;

	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Kept on the app's stack so that logout can finish every screen.
		AppManager.getAppManager().addActivity(this);
		// The photo grids (ui/adapter/ImageAdapter) load through the image cache that SplashActivity
		// sets up; these screens start from LoginAct, so they set it up too.
		if (!ImageCacheManager.isInit()) {
			ImageCacheManager.getInstance().init(getApplicationContext(), "cacheimg",
					Constants.DISK_IMAGECACHE_SIZE, Constants.DISK_IMAGECACHE_COMPRESS_FORMAT, Constants.DISK_IMAGECACHE_QUALITY);
		}
	}

	/** 友盟统计 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/** 友盟统计 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing would leak the window of the finished screen.
		dissProgressDialog();
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	public MyApplication getApp() {
		return (MyApplication) getApplication();
	}

	/** 当前用户, the one the app holds */
	public User getUser_2() {
		return getApp().getUser_2();
	}

	public void showProgressDialog() {
		showProgressDialog(getString(R.string.common_loading));
	}

	public void showProgressDialog(int resId) {
		showProgressDialog(getString(resId));
	}

	/**
	 * One dialog serves the screen. A second call while it shows only changes its message.
	 */
	public void showProgressDialog(String message) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.setMessage(message);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/** Safe to call when no dialog shows, as the request callbacks often do twice. */
	public void dissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public boolean isShowProgressDialog() {
		return mProgressDialog != null && mProgressDialog.isShowing();
	}

	/**
	 * A JSON request of this screen: the progress dialog shows while it runs, and a timeout says
	 * 网络超时.
	 */
	public abstract class ProgressJsonHandler extends JsonHttpResponseHandler {
		private final String mMessage;

		public ProgressJsonHandler() {
			this(getString(R.string.common_loading));
		}

		public ProgressJsonHandler(String message) {
			mMessage = message;
		}

		@Override
		public void onStart() {
			showProgressDialog(mMessage);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			dissProgressDialog();
			if (throwable != null && throwable.getMessage() != null
					&& throwable.getMessage().indexOf("timed out") > -1) {
				Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFinish() {
			dissProgressDialog();
		}
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}
