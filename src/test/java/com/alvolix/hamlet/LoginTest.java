/*
 * Drives the login screens under Robolectric against a stub server whose state the tests both read
 * and change. The flows covered are WeChat login that ends in binding a phone, phone plus SMS
 * login, input checks, and logout. phoneLoginPage opens the account-login page, and mobileAndCode
 * types a mobile, requests a code, waits for the server to hold it and submits. started and
 * startedClass settle the main looper before reading what an activity launched. Tests check both
 * the screen (toasts, started activities) and server state plus the cached login entry.
 */
package com.alvolix.hamlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import apistub.State;

import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import com.alvolix.hamlet.ui.LoginActivity;
import com.alvolix.hamlet.ui.SplashActivity;
import com.alvolix.hamlet.ui.fragment.AccountLoginFragment;
import com.alvolix.hamlet.ui.fragment.BoundPhoneNumberFragment;
import com.alvolix.hamlet.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Login and account: WeChat login and binding a phone, phone + SMS login, logout. */
public class LoginTest extends AppTestBase {

	/**
	 * Idling first lets work posted by a server reply, such as a startActivity, run before the
	 * check; null means nothing was started. getNextStartedActivity consumes the intent, so a
	 * second call sees the one after it.
	 */
	private Intent started(Activity a) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Returns null rather than throwing when no activity started, so callers can pass the result
	 * straight to assertNull or assertEquals.
	 */
	private String startedClass(Activity a) {
		Intent i = started(a);
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Types the mobile, asks for a code, and types the code the server sent (or the given one). */
	private void mobileAndCode(Activity a, String mobile, String code) {
		type(a, R.id.input_mobile_tel, mobile);
		pauseBeforeNextTap();
		a.findViewById(R.id.obtain_verification_code).performClick();
		// The real code is read from server state, so the test never depends on how it is
		// generated; a non-null code argument is typed as given, which the tests use to provoke a
		// wrong-code reply.
		waitUntil(() -> server.state().smsCodes.get(mobile) != null);
		type(a, R.id.input_verification_code, code != null ? code : server.state().smsCodes.get(mobile));
		a.findViewById(R.id.login).performClick();
	}

	private LoginActivity phoneLoginPage() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, new AccountLoginFragment()).commit();
		// Runs the replace at once so the fragment's views exist before anything is typed.
		login.getSupportFragmentManager().executePendingTransactions();
		// Waits until the server has recorded lastCreated, so typing starts only after the page's
		// startup exchange with the server.
		waitUntil(() -> server.state().lastCreated != null);
		return login;
	}

	@Test
	public void wechatLoginOfNewAccountBindsPhoneAfterAWrongCodeAndOpensMain() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.wx_login).performClick();
		// A one-element array lets the lambda store the intent it polls for.
		Intent[] wx = new Intent[1];
		// The WeChat tap starts its activity through the application, so the app's shadow is
		// polled rather than the login activity's.
		waitUntil(() -> (wx[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(WXEntryActivity.class.getName(), wx[0].getComponent().getClassName());
		// Running WXEntryActivity with the captured intent completes the WeChat step, after which
		// the login page should swap to the phone-binding fragment.
		Robolectric.buildActivity(WXEntryActivity.class, wx[0]).setup();
		waitUntil(() -> top(login, R.id.content_frame) instanceof BoundPhoneNumberFragment);
		// The newest server user is the account that login just created; its empty mobile shows no
		// phone is bound yet.
		State.User user = server.state().users.get(server.state().users.size() - 1);
		assertEquals("", user.mobile);

		mobileAndCode(login, "13900002222", "000000");
		waitUntil(() -> "验证码错误".equals(lastToast()));
		// A rejected code must not leave the login page.
		assertNull(started(login));
		// The mobile field keeps its value, so only the code is retyped, this time with the one
		// the server sent.
		type(login, R.id.input_verification_code, server.state().smsCodes.get("13900002222"));
		pauseBeforeNextTap();
		login.findViewById(R.id.login).performClick();
		// user is the server's live record, so polling its field observes the binding as soon as
		// the server applies it.
		waitUntil(() -> "13900002222".equals(user.mobile));
		assertEquals(AlvoLixMainActivity.class.getName(), startedClass(login));
		assertEquals("13900002222", new CacheManager(app).getUserLoginEntry().mobile);
		assertEquals(user.id, new CacheManager(app).getUserLoginEntry().id);
		assertNotNull(startMain());
	}

	@Test
	public void phoneLoginOpensMainAsTheSameUserTwice() {
		LoginActivity login = phoneLoginPage();
		mobileAndCode(login, "13900005555", null);
		waitUntil(() -> login.isFinishing());
		assertEquals(AlvoLixMainActivity.class.getName(), startedClass(login));
		State.User user = server.state().userByMobile("13900005555");
		assertEquals(user.id, new CacheManager(app).getUserLoginEntry().id);
		assertNotNull(startMain());

		// A second login with the same mobile must resolve to the same user id, not create another
		// account.
		LoginActivity again = phoneLoginPage();
		mobileAndCode(again, "13900005555", null);
		waitUntil(() -> again.isFinishing());
		assertEquals(user.id, new CacheManager(app).getUserLoginEntry().id);
	}

	@Test
	public void phoneLoginChecksMobileAndCode() {
		LoginActivity login = phoneLoginPage();
		// With no mobile typed, both buttons are refused with the same toast and no code is
		// requested.
		login.findViewById(R.id.obtain_verification_code).performClick();
		assertEquals("请输入合法的手机号码", lastToast());
		login.findViewById(R.id.login).performClick();
		assertEquals("请输入合法的手机号码", lastToast());
		assertTrue(server.state().smsCodes.isEmpty());

		mobileAndCode(login, "13900006666", "000000");
		waitUntil(() -> "验证码错误".equals(lastToast()));
		assertNull(started(login));
	}

	@Test
	public void logoutOpensLoginAndNextLaunchGoesToLogin() {
		signIn("13800001111", 102, 1); // a login cached in another community before a change of community
		signIn("13800001111", 101, 1);
		// The session id of the latest login, checked after logout to confirm the server dropped
		// that session.
		String sid = server.state().lastLogin.sid;
		AlvoLixMainActivity main = startMain();
		main.findViewById(R.id.mine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.exit_login_ly).performClick();
		AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// In this confirmation dialog it is the negative button that performs the logout.
		dlg.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> main.isFinishing());
		assertEquals(LoginActivity.class.getName(), startedClass(main));
		assertNull(server.state().sessions.get(sid));
		assertEquals(app.getString(R.string.logout_success), lastToast());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advancing the clock 1.1 s lets the splash screen's delayed routing run; after logout it
		// must send the user to login.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(LoginActivity.class.getName(), startedClass(splash));
	}
}
