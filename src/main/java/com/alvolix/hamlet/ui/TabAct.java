package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.ui.frgm.DiscoverFrgm;
import com.alvolix.hamlet.ui.frgm.MyFrgm;
import com.alvolix.hamlet.ui.frgm.ServiceFrgm;
import com.alvolix.hamlet.ui.frgm.ThreadsFrgm;

/**
 * Home screen with four tabs: threads, service, discover and my. Each tab page is added the first
 * time it is shown, under the tag f1 to f4, and is then only hidden and shown again.
 */
public class TabAct extends BaseAct implements View.OnClickListener {

	private static final String[] TAGS = { "f1", "f2", "f3", "f4" };

	private View mFootItemsView;
	private View[] mTabViews;
	private View mDiscoverDot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_act);
		initView();
		showTab(0);
	}

	private void initView() {
		mFootItemsView = findViewById(R.id.tab_act_foot);
		mTabViews = new View[] { findViewById(R.id.tab_act_threads),
				findViewById(R.id.tab_act_service),
				findViewById(R.id.tab_act_discover),
				findViewById(R.id.tab_act_my) };
		for (View v : mTabViews) {
			v.setOnClickListener(this);
		}
		mDiscoverDot = findViewById(R.id.tab_act_discover_dot);
		mDiscoverDot.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < mTabViews.length; i++) {
			if (v == mTabViews[i]) {
				showTab(i);
			}
		}
	}

	/**
	 * Coming back from a zone choice (startActRequestHome) shows the threads tab, which reloads
	 * when the zone has changed.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		String zid = intent.getStringExtra("zid");
		if (!TextUtils.isEmpty(zid)) {
			showTab(0);
			ThreadsFrgm threadsFrgm = (ThreadsFrgm) getSupportFragmentManager().findFragmentByTag(TAGS[0]);
			if (threadsFrgm != null) {
				threadsFrgm.requestHomeOnBack(zid);
			}
		}
	}

	private void showTab(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < TAGS.length; i++) {
			Fragment f = fm.findFragmentByTag(TAGS[i]);
			if (i == index) {
				if (f == null) {
					ft.add(R.id.tab_act_content, newTabFrgm(i), TAGS[i]);
				} else {
					ft.show(f);
				}
			} else if (f != null) {
				ft.hide(f);
			}
			mTabViews[i].setSelected(i == index);
		}
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
		// The discover page shows its own new marks, so the dot goes once the tab is opened.
		if (index == 2) {
			mDiscoverDot.setVisibility(View.GONE);
		}
	}

	private Fragment newTabFrgm(int index) {
		switch (index) {
		case 1:
			return new ServiceFrgm();
		case 2:
			return new DiscoverFrgm();
		case 3:
			return new MyFrgm();
		default:
			return new ThreadsFrgm();
		}
	}

	/** 底部标签栏 */
	public View getFootItemsView() {
		return mFootItemsView;
	}

	/** Whether the tab page with this tag (f1 to f4) is the one showing. */
	public boolean isFragmentShow(String tag) {
		Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
		return f != null && f.isVisible();
	}

	/** 发现 has news (flea market or coins shop) */
	public void showDiscoverReddot() {
		if (!isFragmentShow(TAGS[2])) {
			mDiscoverDot.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Brings back the running home screen, closing the screens above it, or starts it.
	 */
	public static void startAct(Context context) {
		Intent i = new Intent(context, TabAct.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(i);
	}

	/**
	 * As startAct, after a zone was chosen: the threads tab reloads for zone zid.
	 */
	public static void startActRequestHome(Context context, String zid) {
		Intent i = new Intent(context, TabAct.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.putExtra("zid", zid);
		context.startActivity(i);
	}
}
