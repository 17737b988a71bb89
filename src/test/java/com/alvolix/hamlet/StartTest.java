/*
 * Checks the launch path without the shared test base. SplashActivity shows one of three things:
 * the three-page guide, the logo followed by login, or, with a cached login, the main activity,
 * whose four tabs map to pager pages. Each test first sets what the splash reads: the guide flag,
 * the cookie value and store, and the cached login entry. It does so through the app's own
 * PersistanceManager, HttpRequestUtil and CacheManager, then advances Robolectric's main looper
 * past the logo delay.
 */
package com.alvolix.hamlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import com.alvolix.hamlet.ui.LoginActivity;
import com.alvolix.hamlet.ui.SplashActivity;
import com.alvolix.hamlet.ui.fragment.LoginModeChooseFragment;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.PersistanceManager;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start: guide pages, logo, login screen, and the main screen with its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Intent nextStarted(android.app.Activity a) {
		// Takes the next started intent off the queue, so a second call sees the following start,
		// or null.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void firstLaunchShowsGuideAndLastPageOpensLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewPager pager = (ViewPager) splash.findViewById(R.id.welcome_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		// Runs the page change so the pager lays out the last page before the button search.
		shadowOf(Looper.getMainLooper()).idle();
		View button = null;
		// Only the last page's start button is expected visible. The loop picks it from among the
		// pages the pager has created.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View b = pager.getChildAt(i).findViewById(R.id.welcome_btn);
			if (b.getVisibility() == View.VISIBLE) button = b;
		}
		assertNotNull(button);
		button.performClick();
		Intent next = nextStarted(splash);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LoginModeChooseFragment);
	}

	@Test
	public void laterLaunchShowsLogoThenLogin() {
		PersistanceManager.getInstance().initContext(RuntimeEnvironment.getApplication());
		// With the guide flag saved, the splash skips the guide and shows the logo.
		PersistanceManager.getInstance().saveGuideValue(true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.logo).getVisibility());
		// Nothing starts at once. After 1100 ms of main-looper time the logo delay has passed and
		// login starts.
		assertNull(nextStarted(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void cachedLoginOpensMainScreenWhoseTabsSwitchPages() {
		PersistanceManager.getInstance().initContext(RuntimeEnvironment.getApplication());
		PersistanceManager.getInstance().saveGuideValue(true);
		// A saved cookie value, a cookie in the HTTP cookie store and a cached login with a zone.
		// These are absent in laterLaunchShowsLogoThenLogin, and they make the splash open main
		// instead of login.
		PersistanceManager.getInstance().saveCookieValue("token");
		HttpRequestUtil.setContext(RuntimeEnvironment.getApplication());
		HttpRequestUtil.getCookieObj().addCookie(new BasicClientCookie("sid", "1"));
		UserLoginEntry user = new UserLoginEntry();
		user.zid = 1;
		new CacheManager(RuntimeEnvironment.getApplication()).saveUserLoginEntry(user);

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Intent next = nextStarted(splash);
		assertEquals(AlvoLixMainActivity.class.getName(), next.getComponent().getClassName());

		AlvoLixMainActivity main = Robolectric.buildActivity(AlvoLixMainActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		int[] tabs = { R.id.service, R.id.discovery, R.id.mine, R.id.neighbor_circle };
		// The tabs lead to pages 1, 2, 3 and then 0. The neighbour-circle tab comes last, so its
		// click is a real switch back from page 3.
		int[] pages = { 1, 2, 3, 0 };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(pages[i], pager.getCurrentItem());
		}
	}

	@Test
	public void sayGuideHidesOnClickAndStaysHidden() {
		PersistanceManager.getInstance().initContext(RuntimeEnvironment.getApplication());
		UserLoginEntry user = new UserLoginEntry();
		user.zid = 1;
		new CacheManager(RuntimeEnvironment.getApplication()).saveUserLoginEntry(user);
		// Main is built directly, with no splash; only a cached zone is set.
		AlvoLixMainActivity main = Robolectric.buildActivity(AlvoLixMainActivity.class).setup().get();
		View guide = main.findViewById(R.id.say_guide_rl);
		assertEquals(View.VISIBLE, guide.getVisibility());
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());
		// A second main either lacks the guide view or keeps it hidden, so the first click's
		// dismissal must outlast the activity.
		AlvoLixMainActivity again = Robolectric.buildActivity(AlvoLixMainActivity.class).setup().get();
		View guide2 = again.findViewById(R.id.say_guide_rl);
		assertTrue(guide2 == null || guide2.getVisibility() != View.VISIBLE);
	}
}
