/*
 * Shows the flea-market web pages in a WebView and keeps the native title bar, right-hand icon,
 * floating buttons and progress bar in step with whatever the WebView is loading. WebView
 * callbacks run off the main thread, so they only post message codes to mHandler, which changes
 * the views; curPage records whether the bar is in list or detail mode. The query string joins an
 * area fragment (last_pid, or the user's zid) with a tags value (last_tags), both read from
 * preferences at startup, replaced when a new intent brings a type or area, and saved back in
 * finish(). Pages on the market host can ask through the JavaScript bridge to dial a number after
 * the user confirms.
 */
package com.alvolix.hamlet.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.User;
import com.alvolix.hamlet.listener.GrayOnTouchListener;
import com.alvolix.hamlet.share.ShareContent;
import com.alvolix.hamlet.share.ShareController;
import com.alvolix.hamlet.util.CookiesUtils;
import com.alvolix.hamlet.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.MobclickAgentJSInterface;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Handles clicks only for the title text and the right-hand icon; the back arrow and the two
 * floating sub-buttons go to mOnClickListener instead.
 */
public class FleaMarketAct extends BaseAct implements View.OnClickListener {

	private static final String TAG = "FleaMarketAct";

	private WebView mWebView;
	private WebSettings settings;
	/**
	 * CHANGE_TO_DETAIL and CHANGE_TO_LIST are posted from shouldInterceptRequest; PROGRESS_LOADING
	 * and PROGRESS_SUCCESS are posted from onProgressChanged.
	 */
	private static final int CHANGE_TO_DETAIL = 0, PROGRESS_LOADING = 1,
			PROGRESS_SUCCESS = 2, CHANGE_TO_LIST = 3;
	private View mPtAddFbtn, mPtMgntFbtn, darkView, floatingBtn;
	private SeekBar mProgressBar;
	private ImageView leftImageView, blewArrowIv, rightImageView;
	private TextView titleTextView;
	private ShareContent shareContent = null;
	private ShareController shareController;
	/**
	 * Area title for list pages, kept apart from the text view because changeTitleToDetail
	 * overwrites the text and changeTitleToList writes this value back.
	 */
	private String lastTitle = "";
	/**
	 * Decoded product type, not URL-encoded, so it can be compared with "全部" and handed to the
	 * type picker.
	 */
	private String lastType = "";
	private Page curPage = Page.LIST;
	private final int PRODUCT_AREA_SELECT = 10, PRODUCT_TYPE_SELECT = 20;
	/**
	 * last_tags holds the URL-encoded type; last_pid is a ready-made query fragment appended
	 * verbatim, not a bare id.
	 */
	private String last_tags = "",last_pid="";
	/**
	 * Set in finish() so late progress messages no longer move the bar.
	 */
	private boolean isFinish = false;
	/**
	 * Volatile because onPageStarted writes it on the main thread while callPhone reads it on the
	 * JavaScript bridge thread.
	 */
	private volatile String currentPageUrl;

	private enum Page {
		LIST, INFO, INFO_ADD;
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates the activity, the main
	 * thread, so every view change below runs there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CHANGE_TO_DETAIL:// 切换到详细页面
				changeTitleToDetail();
				changeRightTitleToDetail();
				hideFloatingButton();
				break;
			case PROGRESS_LOADING:
				if (!isFinish) {
					mProgressBar.setProgress(msg.arg1);
				}
				break;
			case PROGRESS_SUCCESS:
				mProgressBar.setVisibility(View.GONE);
				break;
			case CHANGE_TO_LIST:
				changeForList();
				break;
			}
		};
	};

	/**
	 * Turns the share result into a toast: code 200 counts as success, and any other code such as
	 * 500 shows as "分享失败 [500]".
	 */
	private SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
			Log.e(TAG, "onStart()");
		}

		@Override
		public void onComplete(SHARE_MEDIA sm, int eCode, SocializeEntity sEntity) {
			Log.e(TAG, "onComplete()");
			String showText = "分享成功";
			if (eCode != 200) {
				showText = "分享失败 [" + eCode + "]";
			}
			Toast.makeText(mContext, showText, Toast.LENGTH_SHORT).show();
		}
	};

	private WebViewClient mWebViewClient = new WebViewClient() {

		// Called on a WebView worker thread for every resource request, not only for navigations,
		// so it only posts messages. The detail-list string is tested first, so a URL that
		// contains both strings switches the bar to detail mode.
		@Override
		@TargetApi(11)
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String urlStr) {
			Log.e(TAG, "拦截的url:" + urlStr);
			if (urlStr.indexOf(getResources().getString(
					R.string.url_flea_market_detail_list)) > -1) {
				Log.e(TAG, "拦截成功的url:" + urlStr);
				mHandler.sendEmptyMessage(CHANGE_TO_DETAIL);
			} else if (urlStr.indexOf(getResources().getString(
					R.string.url_flea_market_detail)) > -1) {
				mHandler.sendEmptyMessage(CHANGE_TO_LIST);
			}
			return super.shouldInterceptRequest(view, urlStr);
		}

		// Loads every link in this same WebView; returning true tells the WebView the navigation
		// is already handled.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.e(TAG, "onPageStarted");
			// Recorded here so callPhone can check which host the current page belongs to.
			currentPageUrl = url;
			mProgressBar.setVisibility(View.VISIBLE);

			// These checks only write to the log and change no state.
			if (mWebView.canGoBackOrForward(1)) {
				Log.e(TAG, "onPageStarted canGoBackOrForward 1");
			}
			if (mWebView.canGoBackOrForward(2)) {
				Log.e(TAG, "onPageStarted canGoBackOrForward 2");
			}

			if (mWebView.canGoForward()) {
				Log.e(TAG, "onPageStarted canGoForward");
			}
			if (mWebView.canGoBack()) {
				Log.e(TAG, "onPageStarted canGoBack");
			}

			super.onPageStarted(view, url, favicon);

		}

	};

	private WebChromeClient mWebChromeClient = new WebChromeClient() {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			Log.e("@@", "onProgressChanged");
			Message msg = mHandler.obtainMessage();
			msg.arg1 = newProgress;
			if (newProgress == 100) {
				msg.what = PROGRESS_SUCCESS;
			} else {
				msg.what = PROGRESS_LOADING;
			}
			mHandler.sendMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flea_market_act);
		mWebView = (WebView) findViewById(R.id.mWebView);

		// Runs before initWebview issues the first loadUrl, so whatever it sets is in place for
		// the first request.
		CookiesUtils.synCookies(mWebView.getContext(),
				getResources().getString(R.string.url_flea_market_main));

		// Order matters: initTitle must come before initWebview, because getLastParams writes to
		// titleTextView. initWebview must come before setOnClick, which uses floatingBtn.
		initTitle();
		initView();
		initWebview();
		setOnClick();

		shareController = new ShareController(this);
		shareController.configPlatforms();
	}

	private void setOnClick() {
		rightImageView.setOnClickListener(this);
		titleTextView.setOnClickListener(this);

		// A touch on the dark overlay collapses the expanded menu and consumes the touch so it
		// does not reach the page below.
		darkView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				darkView.setVisibility(View.GONE);
				mPtMgntFbtn.setVisibility(View.GONE);
				mPtAddFbtn.setVisibility(View.GONE);
				floatingBtn.setBackgroundResource(R.drawable.ic_add_normal);

				return true;
			}
		});

		floatingBtn.setOnTouchListener(new GrayOnTouchListener());
		mPtMgntFbtn.setOnTouchListener(new GrayOnTouchListener());
		mPtAddFbtn.setOnTouchListener(new GrayOnTouchListener());
		mPtMgntFbtn.setOnClickListener(mOnClickListener);
		mPtAddFbtn.setOnClickListener(mOnClickListener);
		leftImageView.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Back arrow, same logic as the hardware back key in onKeyDown.
			if (v.getId() == R.id.title_left_btn) {
				URL mUrl = null;
				try {
					mUrl = new URL(mWebView.getUrl());
				} catch (MalformedURLException e) {
					Log.e(TAG, "异常：没有获取到url" + e.getMessage());
					finish();
					return;
				}
				// A path longer than "/" counts as a page below the root and resets the bar to
				// list mode. For example "/item/5" posts CHANGE_TO_LIST, while "/" or an empty
				// path finishes.
				if (mUrl.getPath() != null && mUrl.getPath().indexOf("/") > -1
						&& mUrl.getPath().length() > 1) {
					// 切换title
					mHandler.sendEmptyMessage(CHANGE_TO_LIST);
				} else {
					finish();
				}
				if (mWebView.canGoBack()) {
					Log.e(TAG, "canGoBack");
					mWebView.goBack();
				} else {
					finish();
				}

			} else if (v == mPtMgntFbtn) {
				// 管理项
				ProductManageAct.start(mContext);
				// Collapses the expanded menu after launching, so it is closed when the user comes
				// back.
				toggleFloatingButton();
			} else if (v == mPtAddFbtn) {
				// 发布项
				MobclickAgent.onEvent(mContext, getString(R.string.discover_flea_market_publish_product_click));
				SqcManagementInstructionAct.start(mContext);
				toggleFloatingButton();
			}
		}

	};

	@Override
	public void onClick(View v) {

		if (v == rightImageView) {
			Log.e(TAG, "@@rightImageView is onclick");
			if (curPage == Page.LIST) {
				Intent it = new Intent(FleaMarketAct.this,
						ProductTypeSelectAct.class);
				it.putExtra("fromClass", FleaMarketAct.class.getName());
				it.putExtra("lastType", lastType);
				startActivity(it);
			} else if (curPage == Page.INFO) {
				// 表明已经进入到详情页面
				if (shareContent == null) {
					// Created once and reused; each share overwrites its fields with the current
					// page's URL and title.
					shareContent = new ShareContent();
				}
				shareContent.setUrlImage("drawable:///2130837614");
				shareContent.setTargetUrl(mWebView.getUrl());

				Log.e(TAG, "分享链接：" + mWebView.getUrl());
				shareContent.setTitle(mWebView.getTitle());
				shareContent.setContent("亲！有好东西哦！快来看看吧！");

				shareController.wxShareContent(shareContent);
				shareController.circleShareContent(shareContent);

				// Posts the share to the two targets configured just above; the result is reported
				// to mSnsPostListener.
				shareController.postShare(mSnsPostListener);
			}
		} else if (v == titleTextView) {
			Log.e(TAG, "@@titleTextView is onclick");
			Intent it = new Intent(FleaMarketAct.this,
					ProductAreaSelectAct.class);
			it.putExtra("fromClass", FleaMarketAct.class.getName());
			it.putExtra("title", titleTextView.getText().toString());
			// Passes the shown title and the current area fragment so the area picker can show the
			// current choice.
			it.putExtra("lastPid", last_pid);

			startActivity(it);
		}
	}

	private void initTitle() {
		// The text and right button are looked up inside the title container, not across the whole
		// layout.
		titleTextView = (TextView) findViewById(R.id.title).findViewById(
				R.id.title_text);

		blewArrowIv = (ImageView) findViewById(R.id.title_blew_arrow);
		blewArrowIv.setVisibility(View.VISIBLE);
		blewArrowIv.setImageResource(R.drawable.ic_down);

		rightImageView = (ImageView) findViewById(R.id.title).findViewById(
				R.id.title_right_btn);
		rightImageView.setImageResource(R.drawable.search);
		rightImageView.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e(TAG, "onNewIntent()");
		// A type extra takes precedence, and the area extras are read only when no type is given.
		// lastType is overwritten even when the extra is absent.
		lastType = intent.getStringExtra("type");
		if (!TextUtils.isEmpty(lastType)) {
			reloadFromType(lastType);
		} else {

			String paramsId = intent.getStringExtra("paramsId");
			String addressName = intent.getStringExtra("addressName");
			if (!TextUtils.isEmpty(paramsId)) {
				Log.e(TAG, "paramsId:" + paramsId);

				reloadFromArea(paramsId);
				// Sets the title after the reload starts and keeps it in lastTitle, so returning
				// from a detail page shows the area name.
				titleTextView.setText(addressName);
				lastTitle = addressName;
			}
		}
	}

	private void initView() {
		mPtMgntFbtn = findViewById(R.id.fab1);
		mPtAddFbtn = findViewById(R.id.fab2);
		darkView = findViewById(R.id.dark_view);

		mProgressBar = (SeekBar) findViewById(R.id.seekbar);
		leftImageView = (ImageView) findViewById(R.id.title_left_btn);
	}

	/**
	 * Each sub-button is toggled separately, so they stay in step only while they start with the
	 * same visibility.
	 */
	private void toggleFloatingButton() {
		// 悬浮按钮的显示与消失

		if (mPtMgntFbtn.getVisibility() == View.GONE) {
			mPtMgntFbtn.setVisibility(View.VISIBLE);
			darkView.setVisibility(View.VISIBLE);
			floatingBtn.setBackgroundResource(R.drawable.ic_add_pressed);
		} else {
			mPtMgntFbtn.setVisibility(View.GONE);
			darkView.setVisibility(View.GONE);
			floatingBtn.setBackgroundResource(R.drawable.ic_add_normal);
		}

		if (mPtAddFbtn.getVisibility() == View.GONE) {
			mPtAddFbtn.setVisibility(View.VISIBLE);
		} else {
			mPtAddFbtn.setVisibility(View.GONE);
		}

	}

	private void initWebview() {

		// 悬浮按钮
		floatingBtn = findViewById(R.id.fab);
		floatingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFloatingButton();

			}
		});

		// Attaches the analytics JavaScript interface to this WebView together with its chrome
		// client.
		new MobclickAgentJSInterface(mContext, mWebView, mWebChromeClient);

		settings = mWebView.getSettings();
		// JavaScript must be on for pages to reach the sqcSDK bridge added below.
		settings.setJavaScriptEnabled(true); // 启用js
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用网页缓存
		settings.setDefaultTextEncodingName("UTF-8");

		// Pages call the bridge as sqcSDK.callPhone(number).
		mWebView.addJavascriptInterface(new CallByJS(), "sqcSDK");

		// 恢复上一次参数重启
		String params = getLastParams();
		// The first load uses the parameters restored from preferences; getLastParams also sets
		// the title.
		mWebView.loadUrl(getString(R.string.url_flea_market_main) + params);

		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setWebChromeClient(mWebChromeClient);
	}

	/**
	 * js调用拨打电话
	 * 
	 */
	class CallByJS {

		@JavascriptInterface
		public void callPhone(final String number) {

			Log.e(TAG, "phone number:" + number);

			// Only pages whose host matches the main market URL's host may open the dialog; a null
			// current URL is refused.
			if (!isMarketPage(currentPageUrl)) {
				Log.e(TAG, "callPhone ignored for page:" + currentPageUrl);
				return;
			}

			// The bridge runs on the WebView's JavaScript thread, so the dialog is built on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setIcon(android.R.drawable.ic_dialog_info);
					builder.setTitle("联系卖家");
					builder.setMessage("是否拨打电话:" + number);
					builder.setNegativeButton("确认",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// ACTION_CALL places the call directly, without showing the
									// dialer first, and it needs the CALL_PHONE permission.
									Intent intent = new Intent(Intent.ACTION_CALL, Uri
											.parse("tel:" + number));
									startActivity(intent);
								}
							});
					builder.setNeutralButton("取消", null);
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			});

		}

	}

	/**
	 * Compares only host names, case-insensitively, so scheme, port and path are ignored; null or
	 * unparseable URLs give false.
	 */
	private boolean isMarketPage(String url) {
		if (url == null) {
			return false;
		}
		try {
			String host = new URL(url).getHost();
			String marketHost = new URL(
					getString(R.string.url_flea_market_main)).getHost();
			return host != null && host.equalsIgnoreCase(marketHost);
		} catch (MalformedURLException e) {
			return false;
		}
	}

	/**
	 * Builds "?" plus an area fragment plus tags. For example last_pid "pid=3" with no tags gives
	 * "?pid=3&", and no pid with zid "12" and type "全部" gives "?zid=12&tags=". It also sets
	 * last_pid, last_tags, lastType, lastTitle and the title text.
	 */
	private String getLastParams() {
		Log.e(TAG, "getLastParams()");

		last_pid = PreferenceUtils.getPrefString(mContext, "last_pid", "");
		StringBuilder paramSb = new StringBuilder("?");

		// 如果上一次pid存在，拼接在url后面，否则使用zid
		if (!TextUtils.isEmpty(last_pid)) {
			Log.e(TAG, "last_pid:" + last_pid);
			paramSb.append(last_pid + "&");
		} else {
			Log.e(TAG, "last_pid is null");
			String zid = getUser_2().getmZid();
			if(!TextUtils.isEmpty(zid)){
				paramSb.append("zid=" + getUser_2().getmZid() + "&");
			}else{
				Log.e(TAG, "异常：没有zid");
			}
		}

		// 如果上一次tags存在，拼接在url后面
		last_tags = PreferenceUtils.getPrefString(mContext, "last_tags", "");
		if (!TextUtils.isEmpty(last_tags)) {
			Log.e(TAG, "last_tags:" + last_tags);
			try {
				// Decoded so the comparison with "全部" below works on plain text.
				lastType = URLDecoder.decode(last_tags,"UTF-8");
				Log.e(TAG,"初始化上一次类型解码之后："+lastType);
			} catch (UnsupportedEncodingException e) {
				Log.e(TAG,e.getMessage());
			}
			// "全部" (all) sends an empty tags value; any other type sends the stored encoded form.
			paramSb.append("tags="
					+ ((lastType.equals("全部")) ? "" : last_tags));
		} else {
			Log.e(TAG, "last_tags is null");
		}

		lastTitle = PreferenceUtils.getPrefString(mContext, "fleamarket_title",
				"");
		if (!TextUtils.isEmpty(lastTitle)) {
			titleTextView.setText(lastTitle);
			Log.e(TAG, "上一次的标题：" + lastTitle);
		} else {
			// 没有上一次的标题时使用小区名
			setDefaultTitle();
		}

		Log.e(TAG, "lastParams:" + paramSb.toString());
		return paramSb.toString();

	}

	/**
	 * Falls back to the name from getUser_2() and leaves the title unchanged when that name is
	 * empty.
	 */
	private void setDefaultTitle() {
		User user = getUser_2();
		if (!TextUtils.isEmpty(user.getmZname())) {
			Log.e(TAG, "上一次的标题:" + user.getmZname());
			titleTextView.setText(user.getmZname());
			lastTitle = user.getmZname();
		} else {
			Log.e(TAG, "没有小区标题");
		}
	}

	/**
	 * Puts the bar back in list mode: search icon, area title with its arrow, and the floating
	 * button.
	 */
	private void changeForList() {
		changeRightTitleToSearch();
		changeTitleToList();
		showFloatingButton();
	}

	private void changeTitleToDetail() {
		titleTextView.setText(R.string.title_product_info);
		blewArrowIv.setVisibility(View.GONE);
	}

	private void changeTitleToList() {
		Log.e(TAG, "changeTitleToList() lastTitle:" + lastTitle);
		titleTextView.setText(lastTitle);
		blewArrowIv.setVisibility(View.VISIBLE);
	}

	private void changeRightTitleToDetail() {
		rightImageView.setImageResource(R.drawable.ic_share);
		// Changing curPage here is what makes the right-hand icon share instead of search.
		curPage = Page.INFO;
	}

	private void changeRightTitleToSearch() {
		rightImageView.setImageResource(R.drawable.search);
		curPage = Page.LIST;
	}

	private void hideFloatingButton() {
		floatingBtn.setVisibility(View.GONE);
	}

	private void showFloatingButton() {
		floatingBtn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int req, int res, Intent data) {
		super.onActivityResult(req, res, data);
	}

	/**
	 * Reloads the list for a new type, keeping the current area. For example type "全部" with
	 * last_pid "pid=3" loads "?&pid=3", and any other type loads "?tags=<encoded>&pid=3".
	 */
	private void reloadFromType(String type) {
		// 重新加载webview
		Log.e(TAG, "reloadFromType");
		StringBuilder paramSb = new StringBuilder("?");

		try {
			// UTF-8 is always supported, so the catch does not fire in practice.
			last_tags = URLEncoder.encode(type, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// 选择全部则不用传参，否则传编码后的类型
		if (!type.equals("全部")) {
			paramSb.append("tags=" + last_tags);
		}

		if (!TextUtils.isEmpty(last_pid)) {
			paramSb.append("&" + last_pid);
		}
		Log.e(TAG, "paramSb:" + paramSb);
		curPage = Page.LIST;
		mWebView.loadUrl(this.getResources().getString(
				R.string.url_flea_market_main)
				+ paramSb.toString());
	}

	/**
	 * Reloads the list for a new area, keeping the stored encoded tags. For example no tags and
	 * pId "pid=3" gives "?&pid=3"; pId "0" adds no area fragment.
	 */
	private void reloadFromArea(String pId) {
		last_pid = pId;
		Log.e(TAG, "reloadFromArea");
		StringBuilder paramSb = new StringBuilder("?");
		if (!TextUtils.isEmpty(last_tags)) {
			paramSb.append("tags=" + last_tags);
		}

		// pId为"0"时不加区域参数，否则拼接在url后面
		if (pId.equals("0")) {
			paramSb.append("");// 相当于没有
		} else {
			paramSb.append("&" + pId);
		}
		Log.e(TAG, "paramSb:" + paramSb);
		curPage = Page.LIST;
		mWebView.loadUrl(this.getResources().getString(
				R.string.url_flea_market_main)
				+ paramSb.toString());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void finish() {
		super.finish();
		isFinish = true;
		Log.e(TAG, "保存本地pid" + last_pid);
		Log.e(TAG, "保存本地tags" + last_tags);
		Log.e(TAG, "以保存本地标题" + titleTextView.getText().toString());

		PreferenceUtils.setPrefString(mContext, "last_pid", last_pid);
		PreferenceUtils.setPrefString(mContext, "last_tags", last_tags);
		PreferenceUtils.setPrefString(mContext, "fleamarket_title",
				titleTextView.getText().toString());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dissProgressDialog();
	}

	public static void start(Context context) {
		Intent i = new Intent(context, FleaMarketAct.class);
		context.startActivity(i);
	}

	/**
	 * The extras are read only in onNewIntent, not in onCreate, so they take effect only when the
	 * intent reaches an existing instance.
	 */
	public static void startAsType(Context context, String type) {
		Intent i = new Intent(context, FleaMarketAct.class);
		i.putExtra("type", type);
		context.startActivity(i);
	}

	/**
	 * 进入到指定区域的跳蚤市场
	 * 
	 * @param context
	 * @param paramsId
	 *            查询跳蚤市场的参数
	 */
	public static void startAsArea(Context context, String paramsId) {
		Intent i = new Intent(context, FleaMarketAct.class);
		i.putExtra("paramsId", paramsId);
		context.startActivity(i);
	}

	/**
	 * 进入到指定区域的跳蚤市场
	 * 
	 * @param context
	 * @param paramsId
	 *            查询跳蚤市场的参数
	 * @param addressName
	 *            当前页面的标题
	 */
	public static void startAsArea(Context context, String paramsId,
			String addressName) {
		Intent i = new Intent(context, FleaMarketAct.class);
		i.putExtra("paramsId", paramsId);
		i.putExtra("addressName", addressName);

		context.startActivity(i);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			URL mUrl = null;
			try {
				mUrl = new URL(mWebView.getUrl());
			} catch (MalformedURLException e) {
				e.printStackTrace();
				finish();
				return true;
			}
			// Same path test as the back arrow: any path longer than "/" resets the bar to list
			// mode.
			if (mUrl.getPath() != null && mUrl.getPath().indexOf("/") > -1
					&& mUrl.getPath().length() > 1) {
				// 切换title
				mHandler.sendEmptyMessage(CHANGE_TO_LIST);
			} else {
				finish();
			}
			if (mWebView.canGoBack()) {
				Log.e(TAG, "canGoBack");
				mWebView.goBack();

			} else {
				finish();
			}
			bRet = true;
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}
}
