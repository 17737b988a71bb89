/*
 * Hosts the app's four-tab home screen: a view pager kept in step with a radio group, plus
 * fragments layered over the main frame. On creation it resets the static isExit flag, which the
 * push receiver reads. It also shows a one-time guide, checks the server for a newer version,
 * re-binds the saved push client id for a logged-in user, and starts the push SDK. Push entries
 * arrive through onNewIntent and open a detail or payment fragment chosen by type. The activity
 * also hides the soft keyboard when the user touches outside a focused EditText. While isExit is
 * false, PushReceiver does not store incoming pushes in the database.
 */
package com.alvolix.hamlet.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.constants.PushType;
import com.alvolix.hamlet.data.BaseEntry;
import com.alvolix.hamlet.data.NavigationItem;
import com.alvolix.hamlet.data.PushEntry;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.data.VersionEntry;
import com.alvolix.hamlet.data.ZoneEntry;
import com.alvolix.hamlet.net.CommonHttpRequest;
import com.alvolix.hamlet.net.RequestCallbackHandler;
import com.alvolix.hamlet.ui.adapter.HomePagerAdapter;
import com.alvolix.hamlet.ui.baseactivity.BaseFragmentActivity;
import com.alvolix.hamlet.ui.fragment.BaseFragment;
import com.alvolix.hamlet.ui.fragment.CommunityViewPagerFragment;
import com.alvolix.hamlet.ui.fragment.NeighborCircleItemDetailFragment;
import com.alvolix.hamlet.ui.fragment.PayPageFragment;
import com.alvolix.hamlet.ui.fragment.PropertyNoticeDetailFragment;
import com.alvolix.hamlet.ui.viewpager.HomeViewPager;
import com.alvolix.hamlet.uicontroller.WidgetMgr;
import com.alvolix.hamlet.util.DeviceInfo;
import com.alvolix.hamlet.util.IntentUtil;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ToastHelper;

import java.util.ArrayList;

public class AlvoLixMainActivity extends BaseFragmentActivity {
	HomePagerAdapter mHomeAdapter;
	HomeViewPager mHomeViewPager;
	FrameLayout pView;
	ImageView redPointIv;

	RadioGroup radiogroup;
	RadioButton neighbor_circle;
	RadioButton service;
	RadioButton discovery;
	RadioButton mine;

	public boolean backfromCoinShop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Cleared before anything else, so pushes that arrive while this instance lives are not
		// stored. onDestroy sets it again.
		isExit = false;
		setContentView(R.layout.activity_she_qu_cun_main);
		initView();
		// The guide is inflated only until the user taps it once; the saved flag suppresses it on
		// later launches.
		if (!PersistanceManager.getInstance().getSayGuideFlag()) {
			initSayGuideView();
		}
		checkVersion();
		// The bind is sent before the SDK is initialized and uses the id saved by an earlier run.
		// A fresh id still comes later through PushReceiver.
		bindPush();
		startPushService();
	}

	private void startPushService() {
		PushManager.getInstance().initialize(this.getApplicationContext());
	}

	private void initSayGuideView() {
		final ViewStub sayGuideVs = (ViewStub) findViewById(R.id.say_guide_vs);
		sayGuideVs.inflate();
		View sayGuideView = findViewById(R.id.say_guide_rl);
		sayGuideView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After inflate() the stub passes setVisibility on to the inflated layout, so GONE
				// hides the guide.
				sayGuideVs.setVisibility(View.GONE);
				PersistanceManager.getInstance().saveSayGuideFlag(true);
			}
		});
	}

	private void bindPush() {
		CacheManager cacheMamager = new CacheManager(this);
		UserLoginEntry userEntry = cacheMamager.getUserLoginEntry();
		// Users without cached login data are not re-bound. Nor is anyone whose client id was
		// never saved, because the receiver has not yet completed a bind.
		if (userEntry != null) {
			String clientId = PersistanceManager.getInstance().getClientId();
			if (!TextUtils.isEmpty(clientId)) {
				requestPushBind(this, clientId);
			}
		}
	}
	
	void checkVersion() {
		RequestParams params = new RequestParams();
		params.add("platform", "2");
		new CommonHttpRequest<VersionEntry>().getAppVersion(params, new RequestCallbackHandler<VersionEntry>() {

			@Override
			public void onSuccess(VersionEntry vEntry, byte[] response) {
				// Versions compare component by component as numbers, so "1.10" ranks above
				// "1.9". An empty server version skips the dialog. getVersionName returns ""
				// when the lookup fails, and then any server version above zero ranks higher.
				// Once the user ignores an optional update, the flag hides later optional updates only.
				if (!TextUtils.isEmpty(vEntry.version) && (compareVersions(vEntry.version, getVersionName()) > 0)
						&& (vEntry.status != 1 || !PersistanceManager.getInstance().getIsCheckVersion())) {
					showUpdateDlg(vEntry);
				}
			}
		
		});
	}

	public static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			// Each part is cut at its first non-digit and stripped of leading zeros. So "2-beta"
			// becomes "2", "007" becomes "7", and "0" or a missing part becomes "". This makes
			// "1.2.0" equal "1.2".
			String sa = i < pa.length ? pa[i].replaceAll("\\D.*", "").replaceFirst("^0+", "") : "";
			String sb = i < pb.length ? pb[i].replaceAll("\\D.*", "").replaceFirst("^0+", "") : "";
			// Once zeros are gone, a longer digit string is the larger number, so length decides
			// first. The result is the length or character difference, not just -1, 0 or 1. For
			// "1.10" against "1.9", step two gives 2 minus 1, which is 1.
			if (sa.length() != sb.length()) {
				return sa.length() - sb.length();
			}
			// Strings of equal length compare character by character, which matches numeric order
			// for plain digits. For example, "3" against "5" gives -2.
			int c = sa.compareTo(sb);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	public void initView() {
		mHomeViewPager = (HomeViewPager) this.findViewById(R.id.viewpager);
		// With four pages and a limit of 4, every tab's fragment stays alive while the user moves
		// between tabs.
		mHomeViewPager.setOffscreenPageLimit(4);
		radiogroup = (RadioGroup) this.findViewById(R.id.radiogroup);
		mHomeAdapter = new HomePagerAdapter(this.getSupportFragmentManager());
		neighbor_circle = (RadioButton) this
				.findViewById(R.id.neighbor_circle);
		service = (RadioButton) this.findViewById(R.id.service);
		discovery = (RadioButton) this.findViewById(R.id.discovery);
		mine = (RadioButton) this.findViewById(R.id.mine);
		pView = (FrameLayout) findViewById(R.id.mainpage_ly);

		// The adapter must exist before the items are built. The first radio button is checked
		// before the listeners are attached, so that initial check does not call back into the
		// pager.
		buildNaviGationItem();

		setWidgetListener();

		CacheManager cacheManager = new CacheManager(getApplicationContext());
		// 如果用户没有有效的数据 跳转小区选择界面
		UserLoginEntry userLoginEntry = cacheManager.getUserLoginEntry();
		// A missing login or a zone id of 0 or less opens the community chooser over the main
		// frame.
		if (userLoginEntry == null || userLoginEntry.zid <= 0) {
			gotoChooseCommunityFrg();
		}
	}

	private void showUpdateDlg(final VersionEntry vEntry) {
		if (vEntry != null) {
			final AlertDialog builder = new AlertDialog.Builder(this).create();
			// The dialog is shown before its window content is set, so the custom layout replaces
			// the content the dialog built on show().
			builder.show();
			builder.setCanceledOnTouchOutside(false);
			// With both cancel paths off, the dialog closes only through the buttons.
			builder.setCancelable(false);
			Window win = builder.getWindow();
			win.setContentView(R.layout.update_ly);
			win.setGravity(Gravity.CENTER);
			win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			TextView update_content = (TextView) win
					.findViewById(R.id.update_content);
			update_content.setText(vEntry.change);
			final Button ignore_btn = (Button) win.findViewById(R.id.ignore_btn);
			ignore_btn.setText(vEntry.status == 1?"忽略":"退出");
			final Button update_btn = (Button) win.findViewById(R.id.update_btn);
			View.OnClickListener onClick = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v == update_btn) {
						updateVersion(vEntry.url);
					} else if (v == ignore_btn) {
						// Status 2 dismisses the dialog and closes the activity. Status 1
						// dismisses it and records the choice, which checkVersion then uses to
						// skip later optional updates.
						if (vEntry.status == 2) {
							builder.dismiss();
							finish();
						} else if (vEntry.status == 1) {
							builder.dismiss();
							PersistanceManager.getInstance().saveIsCheckVersion(true);
						}
					}
				}
			};
			ignore_btn.setOnClickListener(onClick);
			update_btn.setOnClickListener(onClick);
		}
	}

	private void updateVersion(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		// The link opens only when IntentUtil.checkIntentExist accepts the intent; otherwise a
		// toast asks the user to install a browser.
		if (IntentUtil.checkIntentExist(this, intent)) {
			startActivity(intent);
		} else {
			ToastHelper.showShort(this, "请安装浏览器后更新");
		}
	}

	private void gotoChooseCommunityFrg() {
		Bundle bundle = new Bundle();
		// This uses the replace path, so the chooser swaps out whatever occupies mainpage_ly. It
		// is put on the back stack under its class name.
		gotoFragment(bundle, R.id.mainpage_ly, new CommunityViewPagerFragment(),
				CommunityViewPagerFragment.class.getName());
	}

	private void buildNaviGationItem() {
		// The titles' order must match the tab indices 0 to 3 used by the radio listener and
		// buildRadioButtonStatus.
		String[] naviItemTitle = { "邻居圈", "服务", "发现", "我的" };
		ArrayList<NavigationItem> aList = new ArrayList<NavigationItem>();
		for (int i = 0; i < naviItemTitle.length; i++) {
			NavigationItem nItem = new NavigationItem();
			nItem.itemTitle = naviItemTitle[i];
			aList.add(nItem);
		}
		mHomeAdapter.setNaviList(aList);
		mHomeViewPager.setAdapter(mHomeAdapter);

		buildRadioButtonStatus(0);
	}

	private void setWidgetListener() {
		radiogroup.setOnCheckedChangeListener(checkedChangeListener);
		mHomeViewPager.setOnPageChangeListener(pageChangeLsn);
	}

	private ViewPager.OnPageChangeListener pageChangeLsn = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// Swiping checks the matching button, which calls onPageChanged for the page already
			// shown. A button that is already checked does not fire again, so the two listeners do
			// not loop.
			buildRadioButtonStatus(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// Each button id maps to a fixed page index. Unknown ids are ignored.
			switch (checkedId) {
			case R.id.neighbor_circle:
				onPageChanged(0);
				break;
			case R.id.service:
				onPageChanged(1);
				break;
			case R.id.discovery: // 跳转到发现界面
				onPageChanged(2);
				break;
			case R.id.mine:
				onPageChanged(3);
				break;
			}
		}
	};

	public void onPageChanged(int pageIndex) {
		mHomeViewPager.setCurrentItem(pageIndex);
	}

	/**
	 * Indices outside 0 to 3 leave the radio group unchanged.
	 */
	private void buildRadioButtonStatus(int index) {
		if (index == 0) {
			neighbor_circle.setChecked(true);
		} else if (index == 1) {
			service.setChecked(true);
		} else if (index == 2) {
			discovery.setChecked(true);
		} else if (index == 3) {
			mine.setChecked(true);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A ZoneEntry extra returns the user to the first tab. Push handling still runs
		// afterwards, because an intent may carry both extras.
		if (intent != null) {
			ZoneEntry zEntry = (ZoneEntry) intent
					.getSerializableExtra("ZoneEntry");
			if (zEntry != null) {
				onPageChanged(0);
			}
			onPushIntent(intent);
		}

	}

	private void onPushIntent(Intent intent) {
		PushEntry pEntry = (PushEntry) intent.getSerializableExtra("pushEntry");
		onPush(pEntry);
	}

	public void onPush(PushEntry pEntry) {
		// A null entry, from an intent without a "pushEntry" extra, does nothing, so the close
		// broadcast is sent only for pushes that opened a screen.
		if (pEntry != null) {
			gotoPushFragment(pEntry);
			IntentUtil.sendPushClose(this, pEntry);
		}
	}

	public void gotoPushFragment(PushEntry entry) {
		Bundle bundle = new Bundle();
		BaseFragment fragment = null;
		// Property, heat and park notices share one detail fragment keyed by the push id. The
		// three payment types map to Qtype 1, 2 and 3 with their own title ids. Comments and
		// cheers open the neighbor-circle item by id.
		if ((PushType.PROPERTY.getType() == entry.type)
				|| (PushType.HEAT.getType() == entry.type)
				|| (PushType.PARK.getType() == entry.type)) {
			bundle.putInt("id", entry.id);
			fragment = new PropertyNoticeDetailFragment();
		} else if (PushType.PROPERTY_PAY.getType() == entry.type) {
			bundle.putInt("Qtype", 1);
			bundle.putInt("TitleName", PushType.PROPERTY_PAY.getTitleId());
			fragment = new PayPageFragment();
		} else if (PushType.HEAT_PAY.getType() == entry.type) {
			bundle.putInt("Qtype", 2);
			bundle.putInt("TitleName", PushType.HEAT_PAY.getTitleId());
			fragment = new PayPageFragment();
		} else if (PushType.PARK_PAY.getType() == entry.type) {
			bundle.putInt("Qtype", 3);
			bundle.putInt("TitleName", PushType.PARK_PAY.getTitleId());
			fragment = new PayPageFragment();
		} else if (PushType.COMMENT.getType() == entry.type
				|| PushType.CHEER.getType() == entry.type) {
			bundle.putInt("id", entry.id);
			fragment = new NeighborCircleItemDetailFragment();
		} else {
			// Types outside these groups open nothing. onPush still sends the close broadcast.
			return;
		}
		gotoFragmentByAdd(bundle, R.id.mainpage_ly, fragment,
				fragment.getClass().getName());
	}

	public void gotoFragmentByAdd(int id, Fragment fragment, String tag) {

		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Unlike gotoFragment, this adds the fragment on top of what is already in the container.
		// Popping the back stack then reveals the earlier screen.
		transaction.add(id, fragment);
		transaction.addToBackStack(tag);
		// commitAllowingStateLoss lets the commit go through after the activity state is saved,
		// for example from onNewIntent. The cost is that the transaction can be lost if the state
		// is restored.
		transaction.commitAllowingStateLoss();
	}

	public void gotoFragmentByAdd(Bundle bundle, int id, Fragment fragment,
			String tag) {
		fragment.setArguments(bundle);
		gotoFragmentByAdd(id, fragment, tag);
	}

	/* 删除发现的红点 */
	public void removeDiscoverRed() {
		// The flag guards against removing the badge twice. redPointIv keeps the view added by
		// redDiscover so it can be removed.
		if (discoverIsRed == true) {
			WidgetMgr.removeWidgetFromPage(pView, redPointIv);
			discoverIsRed = false;
		}
	}

	/* 点亮发现的红点 */
	public void redDiscover() {
		// Without this check, repeated calls would stack several badges, and only the last one
		// could be removed.
		if (!discoverIsRed) {
			redPointIv = WidgetMgr
					.addRedPointToDiscovery(this, pView);
			discoverIsRed = true;
		}
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, AlvoLixMainActivity.class);
		context.startActivity(intent);
	}

	private boolean discoverIsRed;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a finger-down checks the keyboard: a touch outside the focused EditText hides it
		// before the normal dispatch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		} else {
			// Other actions go to the window first and fall back to onTouchEvent when nothing
			// there consumes the event.
			if (getWindow().superDispatchTouchEvent(ev)) {
				return true;
			} else {
				return onTouchEvent(ev);
			}
		}
	}
	
	String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名
		PackageInfo packInfo = null;
		// If the package lookup fails, the empty string is returned instead of throwing.
		String version = "";
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，
	 * 因为当用户点击EditText时没必要隐藏
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		boolean shouldHide = false;
		if (v != null && (v instanceof EditText)) {
			// Focus is cleared on every down touch while an EditText is focused, even when the
			// touch lands inside it.
			v.clearFocus();
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The bounds are strict, so a touch exactly on the field's edge counts as outside and
			// hides the keyboard. The event's x and y are compared with window coordinates, which
			// match what getLocationInWindow returns.
			if (event.getX() > left && event.getX() < right && event.getY() > top
					&& event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				shouldHide = false;
			} else {
				shouldHide = true;
			}
		}
		return shouldHide;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the activity as gone, so PushReceiver stores pushes in the database from now on.
		isExit = true;
	}
	
	/**
	 * Posts the same fields as the receiver's bind, but saves nothing on success, because the id
	 * passed in was already saved.
	 */
	private void requestPushBind(Context context, String clientId) {
		RequestParams params = new RequestParams();
		params.add("clientid", clientId);
		params.add("platform", "2");
		params.add("deviceid", DeviceInfo.getDeviceId());
		
		RequestCallbackHandler<BaseEntry> callbackHandler = new RequestCallbackHandler<BaseEntry>(
				context) {

			@Override
			public void onSuccess(BaseEntry baseEntry, byte[] response) {
				super.onSuccess(baseEntry, response);
			}
		};
		new CommonHttpRequest<BaseEntry>().postPushbind(params,
				callbackHandler);
	}

	public void gotoFragment(Bundle bundle, int id, Fragment fragment,
			String tag) {
		fragment.setArguments(bundle);
		gotoFragment(id, fragment, tag);
	}

	public void gotoFragment(int id, Fragment fragment, String tag) {
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// replace removes the container's current fragments before adding the new one. The back
		// stack entry restores them on back.
		transaction.replace(id, fragment);
		transaction.addToBackStack(tag);
		transaction.commitAllowingStateLoss();
	}
}
