/*
 * Drives the main screen under Robolectric for a user who has no community yet, and covers three
 * ways to choose one: nearby by location, from the often-visited list, or by city and then keyword
 * search. Each test signs in through the shared base and starts the main activity. Pages are
 * located with top() on the mainpage_ly container, or with find() among a pager's child fragments,
 * and waitUntil waits for HTTP replies. Success paths end in titleOfNextMain, which builds the
 * newly started main activity from the captured intent. Failure paths check the latest toast and
 * that the page on top did not change.
 */
package com.alvolix.hamlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.cache.ZoneHistoryKey;
import com.alvolix.hamlet.data.ZoneEntry;
import com.alvolix.hamlet.model.SortModel;
import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import com.alvolix.hamlet.ui.fragment.CameraRepairFragment;
import com.alvolix.hamlet.ui.fragment.CommunityViewPagerFragment;
import com.alvolix.hamlet.ui.fragment.DependLocationSearchCommunityFragment;
import com.alvolix.hamlet.ui.fragment.FeedBackFragment;
import com.alvolix.hamlet.ui.fragment.IDentityChoiceFragment;
import com.alvolix.hamlet.ui.fragment.IdentifySmscodeFragment;
import com.alvolix.hamlet.ui.fragment.MineFragment;
import com.alvolix.hamlet.ui.fragment.NeighborCircleFragment;
import com.alvolix.hamlet.ui.fragment.OftenCommunityFragment;
import com.alvolix.hamlet.ui.fragment.RepairChoiceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Choosing a community (nearby, often visited, city → search), verifying identity, and feedback. */
public class CommunityTest extends AppTestBase {

	/**
	 * The current test's main activity. startWithoutCommunity and startMain set it, and
	 * titleOfNextMain takes the next started intent from it.
	 */
	private AlvoLixMainActivity main;

	/** A new user with no community: the main screen opens the community choice by itself. */
	private CommunityViewPagerFragment startWithoutCommunity() {
		// zid 0 and role 0 sign the user in without a community, so the cast below assumes the
		// main screen has put the community pager on top by itself.
		signIn("13800005555", 0, 0);
		main = startMain();
		return (CommunityViewPagerFragment) top(main, R.id.mainpage_ly);
	}

	/**
	 * Returns the first added fragment that is an instance of the type, subclasses included, and
	 * fails the test instead of returning null.
	 */
	private Fragment find(FragmentManager fm, Class<?> type) {
		for (Fragment f : fm.getFragments())
			if (type.isInstance(f)) return f;
		throw new AssertionError("no " + type.getSimpleName());
	}

	private void clickRow(ListView list, int position) {
		// The adapter is filled by an HTTP reply, so this waits until the row exists; position 0
		// needs a count of at least 1.
		waitUntil(() -> list.getAdapter().getCount() > position);
		// A fresh row view from getView is passed instead of a laid-out child, so the click works
		// before layout; the position also serves as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private void setLocation(double lng, double lat) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLongitude(lng);
		l.setLatitude(lat);
		// Gives the fix the current elapsed-realtime stamp, so that it reads as a recent fix.
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		// Moves the main looper's clock on by 1.1 s, so that delayed callbacks waiting on the fix
		// can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	/** The main screen started after the choice shows the chosen community's name on the neighbour tab. */
	private String titleOfNextMain() {
		// getNextStartedActivity takes the intent out of the shadow's queue, so a second call in
		// the same test reads the next intent or null.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AlvoLixMainActivity.class.getName(), next.getComponent().getClassName());
		// A separate main activity is built from the captured intent, so that intent's data
		// decides the title; the old main is left as it was.
		FragmentActivity m = Robolectric.buildActivity(AlvoLixMainActivity.class, next).setup().get();
		Fragment neighbor = find(m.getSupportFragmentManager(), NeighborCircleFragment.class);
		return ((TextView) neighbor.getView().findViewById(R.id.title_text)).getText().toString();
	}

	@Test
	public void nearbyChoiceAsVisitorReachesMainScreen() {
		// Permissions are granted before the main screen starts, so the nearby page can ask for
		// location updates.
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		Fragment pager = startWithoutCommunity();
		DependLocationSearchCommunityFragment nearby = (DependLocationSearchCommunityFragment) find(pager.getChildFragmentManager(), DependLocationSearchCommunityFragment.class);
		setLocation(117.07, 36.66);
		setLocation(117.07, 36.66);
		ListView list = (ListView) nearby.getView().findViewById(R.id.communityList);
		clickRow(list, 0);
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof IDentityChoiceFragment);
		// Tapping the row saves the community on the server before any identity is chosen: zid is
		// already 103 while the identity page is shown.
		assertEquals(103, server.state().userByMobile("13800005555").zid);
		top(main, R.id.mainpage_ly).getView().findViewById(R.id.martian_rl).performClick();
		// After the martian_rl option, the cached login entry carries zid 103 as well.
		assertEquals(103, new CacheManager(app).getUserLoginEntry().zid);
		assertEquals("泉城花园", titleOfNextMain());
	}

	/** From the choice the main screen opened by itself: search → the city in the given row. */
	private View openSearch(int cityRow) {
		startWithoutCommunity().getView().findViewById(R.id.search_tv).performClick();
		ListView cities = (ListView) top(main, R.id.mainpage_ly).getView().findViewById(R.id.mLv);
		// Exactly three cities come back; checking row 2 by name keeps the cityRow indexes 0, 1
		// and 2 that callers pass meaningful.
		waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 3);
		assertEquals("营口市", ((SortModel) cities.getAdapter().getItem(2)).getName());
		clickRow(cities, cityRow);
		// Tapping a city replaces the page, so this returns the keyword search page.
		return top(main, R.id.mainpage_ly).getView();
	}

	private View chooseBySearch(int cityRow, String keyword) {
		View search = openSearch(cityRow);
		((EditText) search.findViewById(R.id.keyword_et)).setText(keyword);
		search.findViewById(R.id.search_community).performClick();
		// Takes the first search result; the identity page then appears on top.
		clickRow((ListView) search.findViewById(R.id.mSearchResultLv), 0);
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof IDentityChoiceFragment);
		return top(main, R.id.mainpage_ly).getView();
	}

	/** Owner verification page: enters the phone and asks for the code. */
	private View ownerCodeSent(View identity) {
		identity.findViewById(R.id.owner_rl).performClick();
		View sms = top(main, R.id.mainpage_ly).getView();
		((EditText) sms.findViewById(R.id.sms_act_tel)).setText("13800005555");
		sms.findViewById(R.id.sms_act_get_code).performClick();
		// The code is sent asynchronously; the test waits until the server has recorded a code for
		// this mobile, which callers read back as the correct code.
		waitUntil(() -> server.state().smsCodes.get("13800005555") != null);
		return sms;
	}

	@Test
	public void cityThenSearchThenVerifyAsOwnerBySms() {
		View sms = ownerCodeSent(chooseBySearch(2, "阳光"));
		((EditText) sms.findViewById(R.id.sms_act_code)).setText(server.state().smsCodes.get("13800005555"));
		sms.findViewById(R.id.sms_act_submit).performClick();
		// peek leaves the intent queued, so titleOfNextMain can still take it.
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		// A correct code makes the cached role 1 and sets the server's ozid to 101.
		assertEquals(1, new CacheManager(app).getUserLoginEntry().role);
		assertEquals(101, server.state().userByMobile("13800005555").ozid);
		assertEquals("阳光花园", titleOfNextMain());
		// mainController now refers to this new activity, built with the verified login in the
		// cache.
		main = startMain(); // the photo repair now takes the verified user
		main.findViewById(R.id.service).performClick();
		main.findViewById(R.id.repair_ly).performClick();
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof RepairChoiceFragment);
		top(main, R.id.mainpage_ly).getView().findViewById(R.id.camera_repair_iv).performClick();
		// No wait is needed: the camera repair page opens directly for a verified owner.
		assertTrue(top(main, R.id.mainpage_ly) instanceof CameraRepairFragment);
	}

	@Test
	public void oftenVisitedOwnCommunityReturnsToMainScreen() {
		// Signs in with zid 101 and role 1; the zone is saved to history before startMain, so the
		// often-visited list shows it at row 0.
		signIn("13800006666", 101, 1);
		ZoneEntry z = new ZoneEntry();
		z.id = 101;
		z.name = "阳光花园";
		z.address = "营口市站前区渤海大街1号";
		ZoneHistoryKey k = new ZoneHistoryKey();
		k.object = z;
		new CacheManager(app).saveZoneHistory(k);
		main = startMain();
		main.findViewById(R.id.mine).performClick();
		// MineFragment's btn opens the community pager; right_community_tv then switches it to the
		// often-visited tab.
		find(main.getSupportFragmentManager(), MineFragment.class).getView().findViewById(R.id.btn).performClick();
		Fragment pager = top(main, R.id.mainpage_ly);
		pager.getView().findViewById(R.id.right_community_tv).performClick();
		ListView often = (ListView) find(pager.getChildFragmentManager(), OftenCommunityFragment.class).getView().findViewById(R.id.communityList);
		clickRow(often, 0);
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		// Choosing the community the user already has empties the page container (top is null) and
		// starts a new main screen.
		assertEquals(null, top(main, R.id.mainpage_ly));
		assertEquals("阳光花园", titleOfNextMain());
	}

	@Test
	public void cannotFindCommunitySendsFeedback() {
		// Row 0 gives a city whose search page offers feedback_ly.
		View search = openSearch(0);
		search.findViewById(R.id.feedback_ly).performClick();
		View feedback = top(main, R.id.mainpage_ly).getView();
		((EditText) feedback.findViewById(R.id.feedback_et)).setText("幸福里小区");
		feedback.findViewById(R.id.feedback_btn).performClick();
		// The feedback page leaves once the server replies; the server then holds the content with
		// type "2".
		waitUntil(() -> !(top(main, R.id.mainpage_ly) instanceof FeedBackFragment));
		assertEquals(app.getString(R.string.tks_feedback_tip), lastToast());
		assertEquals("幸福里小区", server.state().feedbacks.get(0).content);
		assertEquals("2", server.state().feedbacks.get(0).type);
	}

	@Test
	public void emptyKeywordAndUnopenedCommunityAreRefused() throws InterruptedException {
		View search = openSearch(1);
		// No keyword was typed, so the search is refused at once with a toast and no request is
		// made.
		search.findViewById(R.id.search_community).performClick();
		assertEquals("请输入小区名称...", lastToast());
		((EditText) search.findViewById(R.id.keyword_et)).setText("海景");
		Thread.sleep(600); // a second tap within 500 ms is dropped
		search.findViewById(R.id.search_community).performClick();
		// The first result for the keyword in city row 1 leads to a community where owner_rl is
		// refused.
		clickRow((ListView) search.findViewById(R.id.mSearchResultLv), 0);
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof IDentityChoiceFragment);
		top(main, R.id.mainpage_ly).getView().findViewById(R.id.owner_rl).performClick();
		// The refusal shows the zone_is_not_opened string, and the identity page stays on top.
		assertEquals(app.getString(R.string.zone_is_not_opened_you_only_identify_as_martian), lastToast());
		assertTrue(top(main, R.id.mainpage_ly) instanceof IDentityChoiceFragment);
	}

	@Test
	public void wrongVerificationCodeIsRefused() {
		View sms = ownerCodeSent(chooseBySearch(2, "阳光"));
		((EditText) sms.findViewById(R.id.sms_act_code)).setText("000000");
		sms.findViewById(R.id.sms_act_submit).performClick();
		// A wrong code leaves the server's role at 0 and keeps the SMS page on top.
		waitUntil(() -> "验证码错误".equals(lastToast()));
		assertEquals(0, server.state().userByMobile("13800005555").role);
		assertTrue(top(main, R.id.mainpage_ly) instanceof IdentifySmscodeFragment);
	}
}
