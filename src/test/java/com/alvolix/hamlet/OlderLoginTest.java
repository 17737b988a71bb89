/*
 * Drives the older login screens end to end under Robolectric against the test server held by the
 * base class. Each test builds a starting activity, clicks its views, then reads the intent the
 * screen started and builds the next activity from that intent, with follow, row, tapRow and
 * phoneLogin chaining these steps. server.state() is read both to supply what the app cannot see,
 * such as the SMS code it sent, and to check what the app wrote, such as a user's zone, role or
 * session. Each test asserts on the screen class the flow reaches and on the server and
 * application state left behind.
 */
package com.alvolix.hamlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import apistub.State;

import com.alvolix.hamlet.app.MyApplication;
import com.alvolix.hamlet.bean.base.Threads;
import com.alvolix.hamlet.constant.NoticeType;
import com.alvolix.hamlet.bean.base.User;
import com.alvolix.hamlet.sortlistview.SortModel;
import com.alvolix.hamlet.ui.AreaSelectedAct;
import com.alvolix.hamlet.ui.CitySelectedAct;
import com.alvolix.hamlet.ui.CommunitySelectedAct;
import com.alvolix.hamlet.ui.IdenAct;
import com.alvolix.hamlet.ui.LoginAct;
import com.alvolix.hamlet.ui.NoticesAct;
import com.alvolix.hamlet.ui.SLoginAct;
import com.alvolix.hamlet.ui.ServiceMaintainSayAct;
import com.alvolix.hamlet.ui.ServiceMaintainSelectAct;
import com.alvolix.hamlet.ui.SmsAct;
import com.alvolix.hamlet.ui.SqcCallerAct;
import com.alvolix.hamlet.ui.TabAct;
import com.alvolix.hamlet.ui.ZoneAct;
import com.alvolix.hamlet.ui.ZonesLocationAct;
import com.alvolix.hamlet.ui.frgm.MyFrgm;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.PreferenceUtils;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshListView;
import com.alvolix.hamlet.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The older generation's login: WeChat and phone login, community choice by location and by city, TabAct, logout. */
public class OlderLoginTest extends AppTestBase {

	/** Waits for the screen to start the given one, then opens it. */
	private <T extends Activity> T follow(Activity a, Class<T> to) {
		// next is expected to hand back the intent this activity started; checking its class first
		// fails the test at the step where the flow went elsewhere, instead of building the wrong
		// screen.
		Intent i = next(a);
		assertEquals(to.getName(), i.getComponent().getClassName());
		// Building from that very intent keeps its extras, so the new screen sees what the
		// previous one passed, such as zid or cid; setup() takes it through create, start and
		// resume.
		return Robolectric.buildActivity(to, i).setup().get();
	}

	/** The row whose text (or SortModel name) is the given one, once the list holds it. */
	private int row(ListView list, String name) {
		// A one-element array because the lambda may only capture effectively final locals; it
		// stays -1 until a match is seen.
		int[] at = { -1 };
		waitUntil(() -> {
			// The whole list is scanned on each pass, so if two rows carry the same name the later
			// position is the one returned.
			for (int i = 0; i < list.getCount(); i++) {
				Object o = list.getItemAtPosition(i);
				// SortModel items are compared by getName, any other item by String.valueOf, so a
				// list of plain strings matches directly.
				if (name.equals(o instanceof SortModel ? ((SortModel) o).getName() : String.valueOf(o))) at[0] = i;
			}
			return at[0] >= 0;
		});
		return at[0];
	}

	private void tapRow(ListView list, int position) {
		// Clicking before the adapter exists and holds the position would index past its end, so
		// the click waits for both.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		// The view argument is null, so only position and the adapter's id for that position reach
		// the listener.
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	/** Phone login on SLoginAct: asks for a code, types the one sent (or the given one) and submits. */
	private void phoneLogin(SLoginAct s, String mobile, String code) {
		// The code is read from server state only once the server has recorded one for this
		// mobile, which shows the get-code click reached it; a non-null code, such as 000000, is
		// typed instead while a real one is still requested.
		type(s, R.id.slogin_act_tel, mobile);
		s.findViewById(R.id.slogin_act_get_code).performClick();
		waitUntil(() -> server.state().smsCodes.get(mobile) != null);
		type(s, R.id.slogin_act_code, code != null ? code : server.state().smsCodes.get(mobile));
		s.findViewById(R.id.slogin_act_submit).performClick();
	}

	@Test
	public void phoneLoginOfNewUserChoosesZoneAndOpensTabs() {
		// A mobile new to the server: after the code is accepted the app opens ZoneAct, and
		// choosing row 0 there sets zone 101 on the server, in the TabAct zid extra and in the
		// cached user.
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		login.findViewById(R.id.login_act_login_btn).performClick();
		SLoginAct s = follow(login, SLoginAct.class);
		phoneLogin(s, "13900001201", null);
		ZoneAct zones = follow(s, ZoneAct.class);
		tapRow((ListView) zones.findViewById(R.id.zone_act_listview), 0);
		Intent tab = next(zones);
		assertEquals(TabAct.class.getName(), tab.getComponent().getClassName());
		State.User u = server.state().userByMobile("13900001201");
		assertEquals(101, u.zid);
		assertEquals("101", tab.getStringExtra("zid"));
		assertEquals("101", zones.getApp().getUser_2().getmZid());
		// Building TabAct from the intent checks that it starts with that zid without throwing.
		Robolectric.buildActivity(TabAct.class, tab).setup();
	}

	@Test
	public void wechatLoginOfNewUserGoesToCommunityChoice() {
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		login.findViewById(R.id.login_act_wxlogin_btn).performClick();
		Intent[] wx = new Intent[1];
		// The WeChat entry intent is looked for on the application's queue of started activities,
		// retried until one appears.
		waitUntil(() -> (wx[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(WXEntryActivity.class.getName(), wx[0].getComponent().getClassName());
		// Setting up WXEntryActivity finishes the sign-in; the next screen is then read from the
		// login activity, which must be finishing.
		Robolectric.buildActivity(WXEntryActivity.class, wx[0]).setup();
		assertEquals(ZonesLocationAct.class.getName(), next(login).getComponent().getClassName());
		// Relies on new users being appended, so the last entry is the one this login created.
		State.User u = server.state().users.get(server.state().users.size() - 1);
		assertEquals(String.valueOf(u.id), login.getApp().getUser_2().getmId());
		assertTrue(login.isFinishing());
	}

	@Test
	public void storedUnverifiedLoginChoosesZoneByLocationAndVerifiesOwner() {
		// Signed in with zone 0 and role 0, so the stored login leads to ZonesLocationAct rather
		// than TabAct.
		olderSignIn("13900001203", 0, 0);
		// Permissions, an enabled network provider and a fix stamped with the current time are all
		// set up before LoginAct starts, so the location screen has a position when it asks.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLongitude(122.12);
		here.setLatitude(40.27);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(here);

		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		ZonesLocationAct near = follow(login, ZonesLocationAct.class);
		ListView zones = (ListView) near.findViewById(R.id.mListView);
		// More than one row is awaited because position 0 is the header and the clicked zone is at
		// 1.
		waitUntil(() -> zones.getCount() > 1);
		zones.performItemClick(null, 1, 0); // the nearest zone, under the "附近小区" header
		IdenAct iden = follow(near, IdenAct.class);
		// Choosing the zone already writes zid 102 to the server, before the owner check.
		assertEquals(102, server.state().userByMobile("13900001203").zid);
		iden.findViewById(R.id.iden_act_my).performClick();
		SmsAct sms = follow(iden, SmsAct.class);
		type(sms, R.id.sms_act_tel, "13900001203");
		sms.findViewById(R.id.sms_act_get_code).performClick();
		waitUntil(() -> server.state().smsCodes.get("13900001203") != null);
		// A wrong code first: the screen must show the error toast and still accept a second try
		// with the real code from server state.
		type(sms, R.id.sms_act_code, "000000");
		sms.findViewById(R.id.sms_act_submit).performClick();
		waitUntil(() -> "验证码错误".equals(lastToast()));
		type(sms, R.id.sms_act_code, server.state().smsCodes.get("13900001203"));
		sms.findViewById(R.id.sms_act_submit).performClick();
		Intent tab = next(sms);
		assertEquals(TabAct.class.getName(), tab.getComponent().getClassName());
		assertEquals("102", tab.getStringExtra("zid"));
		State.User u = server.state().userByMobile("13900001203");
		// After the correct code the server user has role 1 and ozid equal to the chosen zone, and
		// the cached user carries role "1".
		assertEquals(1, u.role);
		assertEquals(102, u.ozid);
		assertEquals("1", sms.getApp().getUser_2().getmRole());
		// Built with no intent; the check is only that its button opens ServiceMaintainSayAct.
		ServiceMaintainSelectAct sel = Robolectric.buildActivity(ServiceMaintainSelectAct.class).setup().get();
		sel.findViewById(R.id.order_maintain_tv).performClick(); // the photo repair takes the verified user
		assertEquals(ServiceMaintainSayAct.class.getName(), next(sel).getComponent().getClassName());
	}

	@Test
	public void communityByCityAreaAndListLeadsToIdentity() {
		// Already zone 101 and role 1, yet CitySelectedAct started with fromAuth true still
		// changes the zone: the chosen community moves the user to 102 and leads to IdenAct.
		olderSignIn("13900001204", 101, 1);
		Intent i = new Intent(app, CitySelectedAct.class).putExtra("fromAuth", true);
		CitySelectedAct city = Robolectric.buildActivity(CitySelectedAct.class, i).setup().get();
		ListView cities = (ListView) city.findViewById(R.id.country_lvcountry);
		tapRow(cities, row(cities, "营口市"));
		AreaSelectedAct area = follow(city, AreaSelectedAct.class);
		// The city screen passes the chosen city to the area screen as a string cid extra.
		assertEquals("528", area.getIntent().getStringExtra("cid"));
		ListView areas = (ListView) area.findViewById(R.id.area_selected_act_listview);
		tapRow(areas, row(areas, "鲅鱼圈区"));
		CommunitySelectedAct community = follow(area, CommunitySelectedAct.class);
		ListView list = (ListView) community.findViewById(R.id.country_lvcountry);
		tapRow(list, row(list, "滨海新城"));
		follow(community, IdenAct.class);
		assertEquals(102, server.state().userByMobile("13900001204").zid);
		assertEquals("102", community.getApp().getUser_2().getmZid());
	}

	@Test
	public void storedOwnerLoginOpensTheFourTabsAndLogsOut() {
		olderSignIn("13900001205", 101, 1);
		State.User u = server.state().userByMobile("13900001205");
		// The id is drawn and the post appended while holding the state's monitor, keeping both
		// steps together for any other code that locks the state.
		synchronized (server.state()) {
			State.Post p = new State.Post();
			p.id = server.state().next("thread", 1);
			p.zid = 101;
			p.uid = u.id;
			p.content = "楼下的花开了";
			p.created = p.modified = System.currentTimeMillis();
			server.state().threads.add(p);
		}
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		TabAct tab = follow(login, TabAct.class);
		// The first tab's title shows the cached zone's name.
		assertEquals("阳光花园", ((TextView) tab.findViewById(R.id.title_text)).getText().toString());
		ListView threads = ((PullToRefreshListView) tab.findViewById(R.id.noveltry_frgm_listview)).getRefreshableView();
		// Items that are not Threads are skipped; the condition holds as soon as the seeded post
		// is listed.
		waitUntil(() -> {
			for (int i = 0; i < threads.getCount(); i++)
				if (threads.getItemAtPosition(i) instanceof Threads
						&& "楼下的花开了".equals(((Threads) threads.getItemAtPosition(i)).getmContent())) return true;
			return false;
		});
		// The service and discover tabs are fragments tagged f2 and f3; t + 2 maps loop index 0 to
		// f2 and 1 to f3.
		String[] titles = { "社区服务", app.getString(R.string.title_discover) };
		int[] tabs = { R.id.tab_act_service, R.id.tab_act_discover };
		for (int t = 0; t < 2; t++) {
			tab.findViewById(tabs[t]).performClick();
			Fragment f = tab.getSupportFragmentManager().findFragmentByTag("f" + (t + 2));
			assertTrue(f.isVisible());
			assertEquals(titles[t], ((TextView) f.getView().findViewById(R.id.title_text)).getText().toString());
		}
		tab.findViewById(R.id.tab_act_my).performClick();
		Fragment my = tab.getSupportFragmentManager().findFragmentByTag("f4");
		assertTrue(my instanceof MyFrgm && my.isVisible());
		// Switching to the fourth tab must hide the first fragment, f1.
		assertFalse(tab.getSupportFragmentManager().findFragmentByTag("f1").isVisible());
		assertEquals(u.nickname, ((TextView) my.getView().findViewById(R.id.my_act_nickname_text)).getText().toString());

		// The session id is taken before logout so the test can check afterwards that the server
		// dropped it.
		String sid = server.state().lastLogin.sid;
		my.getView().findViewById(R.id.my_act_logout_btn).performClick();
		AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Confirming the dialog logs out: the app returns to LoginAct, the server session is gone,
		// the cookie store is empty and the stored _xsrf preference is cleared.
		dlg.getWindow().findViewById(R.id.yes).performClick();
		assertEquals(LoginAct.class.getName(), next(tab).getComponent().getClassName());
		assertNull(server.state().sessions.get(sid));
		assertEquals("退出成功", lastToast());
		assertTrue(tab.isFinishing());
		assertTrue(HttpUtil.getInstance().getMyCookieStore().getCookies().isEmpty());
		assertNull(PreferenceUtils.getPrefString(app, "_xsrf", null));
	}

	@Test
	public void phoneLoginWithWrongCodeStaysAndOwnerSkipsZoneChoice() {
		// The user already exists on the server with zone 101 and role 1, so once a correct code
		// is entered the app goes straight to TabAct with no ZoneAct step.
		server.signIn("13900001206", 101, 1);
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		login.findViewById(R.id.login_act_login_btn).performClick();
		SLoginAct s = follow(login, SLoginAct.class);
		phoneLogin(s, "13900001206", "000000");
		waitUntil(() -> "验证码错误".equals(lastToast()));
		// After the error no screen has been started and the login screen stays open, so the code
		// can be retyped.
		assertNull(shadowOf(s).getNextStartedActivity());
		assertFalse(s.isFinishing());
		type(s, R.id.slogin_act_code, server.state().smsCodes.get("13900001206"));
		s.findViewById(R.id.slogin_act_submit).performClick();
		assertEquals(TabAct.class.getName(), next(s).getComponent().getClassName());
		assertEquals("1", s.getApp().getUser_2().getmRole());
	}

	@Test
	public void linkWithTypeAsksForLoginThenOpensNotices() {
		// The link carries the notice type key; resolving it through the package manager checks
		// that SqcCallerAct is the activity registered for it.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hamlet://open?type=" + NoticeType.PROPERTY.getKey()));
		assertEquals(SqcCallerAct.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		SqcCallerAct caller = Robolectric.buildActivity(SqcCallerAct.class, link).setup().get();
		// With no login the caller hands off to LoginAct but keeps the type on the application, so
		// it survives the login step.
		assertEquals(LoginAct.class.getName(), next(caller).getComponent().getClassName());
		assertEquals(NoticeType.PROPERTY.getKey(), ((MyApplication) app).getFromOtherApp());
		olderSignIn("13800003333", 101, 1);
		// A second launch after sign-in goes straight to NoticesAct.
		SqcCallerAct signedIn = Robolectric.buildActivity(SqcCallerAct.class, link).setup().get();
		assertEquals(NoticesAct.class.getName(), next(signedIn).getComponent().getClassName());
	}
}
