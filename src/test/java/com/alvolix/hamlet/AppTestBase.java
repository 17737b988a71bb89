package com.alvolix.hamlet;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import apistub.ApiServer;
import apistub.State;

import com.alvolix.hamlet.app.MyApplication;
import com.alvolix.hamlet.bean.base.User;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.local.LocalCacheManager;
import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.PreferenceUtils;
import com.google.gson.Gson;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Shared set-up for the jobs' tests: the API stand-in server, a signed-in user, and waiting for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ApiServer server;
	protected Application app;
	protected ActivityController<AlvoLixMainActivity> mainController;

	@Before
	public void startServer() {
		server = ApiServer.start();
		server.reset();
		app = RuntimeEnvironment.getApplication();
		PersistanceManager.getInstance().initContext(app);
		PersistanceManager.getInstance().saveGuideValue(true);
		PersistanceManager.getInstance().saveSayGuideFlag(true);
		HttpRequestUtil.setContext(app);
	}

	/** Idles the main looper until the condition holds (HTTP replies arrive there), for at most ~10 s. */
	protected void waitUntil(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not reached");
	}

	/** Lets AvoidDoubleClickListener's interval pass, so the next tap on the same view counts. */
	protected void pauseBeforeNextTap() {
		try {
			Thread.sleep(600);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Signs a user in on the server and caches the login in the app, as a finished login leaves it. */
	protected UserLoginEntry signIn(String mobile, int zid, int role) {
		UserLoginEntry user = JsonUtilsParser.fromJson(server.signIn(mobile, zid, role), UserLoginEntry.class);
		new CacheManager(app).saveUserLoginEntry(user);
		PersistanceManager.getInstance().saveCookieValue(server.state().lastLogin.xsrf);
		HttpRequestUtil.getCookieObj().addCookie(new BasicClientCookie("sid", server.state().lastLogin.sid));
		return user;
	}

	/** What the older generation's login leaves: the token, the session cookie, the user cached in prefs and in the app. */
	protected User olderSignIn(String mobile, int zid, int role) {
		User user = JsonUtilsParser.fromJson(server.signIn(mobile, zid, role), User.class);
		PreferenceUtils.setPrefString(app, "_xsrf", server.state().lastLogin.xsrf);
		HttpUtil.getInstance().getMyCookieStore().addCookie(new BasicClientCookie("sid", server.state().lastLogin.sid));
		LocalCacheManager.saveLocalUserInfo(app, user);
		((MyApplication) app).setUser(user);
		return user;
	}

	/**
	 * Confirms a payment as the payment service would (the SDK stand-in always answers "unpaid"): marks the bill with
	 * this orderno (or id) paid and adds a paylog for the user who pre-ordered it (else the current user).
	 * Returns false when there is no such bill or it was already paid.
	 */
	protected boolean markPaid(String orderno) {
		State st = server.state();
		synchronized (st) {
			State.Payment p = st.payment(orderno);
			if (p == null || p.status == 1) return false;
			long now = System.currentTimeMillis();
			p.status = 1;
			p.modified = now;
			int uid = 0;
			for (State.Preorder o : st.preorders)
				if (o.orderno.equals(p.orderno) && !o.paid) { o.paid = true; uid = o.uid; }
			if (uid == 0 && st.currentUser() != null) uid = st.currentUser().id;
			State.Paylog l = new Gson().fromJson(new Gson().toJson(p), State.Paylog.class);
			l.uid = uid;
			l.paytype = 1;
			l.created = l.modified = now;
			st.paylogs.add(l);
			return true;
		}
	}

	/** Waits for the screen to start another and returns that one's intent. */
	protected Intent next(Activity a) {
		Intent[] i = new Intent[1];
		waitUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
		return i[0];
	}

	/** A page script's sqcSDK.callPhone(number), made on another thread as a WebView's JavaScript bridge does. */
	protected void callPhoneFromPage(android.webkit.WebView web, String number) throws Exception {
		Object bridge = shadowOf(web).getJavascriptInterface("sqcSDK");
		java.lang.reflect.Method callPhone = bridge.getClass().getMethod("callPhone", String.class);
		callPhone.setAccessible(true);
		java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> callPhone.invoke(bridge, number)).get();
	}

	protected void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected AlvoLixMainActivity startMain() {
		mainController = Robolectric.buildActivity(AlvoLixMainActivity.class).setup();
		return mainController.get();
	}

	/** The app goes to the background and comes back: the last started main screen stops and starts again. */
	protected void toBackgroundAndBack() {
		mainController.pause().stop().restart().start().resume();
		letRepliesArrive();
	}

	/** Idles the main looper for about two seconds, so that replies still on their way arrive. */
	protected void letRepliesArrive() {
		for (int i = 0; i < 3; i++) {
			pauseBeforeNextTap();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The page shown on top in the given container. */
	protected Fragment top(FragmentActivity a, int containerId) {
		shadowOf(Looper.getMainLooper()).idle();
		return a.getSupportFragmentManager().findFragmentById(containerId);
	}

	protected String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The device's gallery holds two pictures. */
	protected void galleryWithTwoPhotos() throws Exception {
		String[] paths = new String[2];
		for (int i = 0; i < 2; i++) {
			File f = new File(app.getCacheDir(), "photo" + i + ".jpg");
			try (FileOutputStream os = new FileOutputStream(f)) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
			}
			paths[i] = f.getAbsolutePath();
		}
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }

			public Cursor query(Uri u, String[] cols, String sel, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(cols);
				for (String p : paths) c.addRow(cols.length == 1 ? new Object[] { p } : new Object[] { p, "Camera" });
				return c;
			}
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
	}
}
