/*
 * Drives the main activity through paying fees and through Getui push handling, checking views,
 * toasts, started activities and the test server's records. A payment goes from a service-tab
 * entry to the pay page, then to the result page, which starts the QFPay cashier for a result; the
 * cashier's answer is fed back with receiveResult. A push is sent as the stub PushManager.ACTION
 * broadcast, its posted notification's content intent is read, and that intent reaches main as a
 * new intent. The helpers read the fragment on top of R.id.mainpage_ly through main, so main must
 * be set before they run.
 */
package com.alvolix.hamlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import com.alvolix.hamlet.ui.fragment.PayHistoryFragment;
import com.alvolix.hamlet.ui.fragment.PayPageFragment;
import com.alvolix.hamlet.ui.fragment.PayResultPageFragment;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshListView;
import com.igexin.sdk.PushManager;
import com.qfpay.sdk.activity.CashierActivity;

import apistub.State;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Paying fees (service tab, feed banner, push), the QFPay cashier, payment history, and Getui pushes. */
public class PaymentPushTest extends AppTestBase {

	/**
	 * Set by signInAndStart, or directly in a test, because rows, fees, resultTitle and shows all
	 * read pages through it.
	 */
	private AlvoLixMainActivity main;

	/**
	 * Signs in the fixed test phone in zone 101 with the given role, then starts the main activity
	 * and keeps it for the helpers. Role 1 passes the fee checks; role 0 gets the verify-identity
	 * toast (see feesNeedAVerifiedUserInTheirOwnZone).
	 */
	private AlvoLixMainActivity signInAndStart(int role) {
		signIn("13800001111", 101, role);
		return main = startMain();
	}

	/** The rows of the list on the page on top, once loaded. */
	private ListView rows(int listId) {
		// The id names a PullToRefreshListView wrapper, and the rows live in its inner refreshable
		// ListView.
		ListView l = ((PullToRefreshListView) top(main, R.id.mainpage_ly).getView().findViewById(listId)).getRefreshableView();
		// Header and footer views count in getCount, so the count must exceed their sum. With one
		// header, one footer and no data the count is 2, which keeps the wait going.
		waitUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() > l.getHeaderViewsCount() + l.getFooterViewsCount());
		return l;
	}

	private String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens the pay page by a service-tab entry and waits for its one bill's fee. */
	private void fees(int entryId, String fee) {
		main.findViewById(R.id.service).performClick();
		main.findViewById(entryId).performClick();
		// Polled through shows, because the fee appears only after the bill has loaded.
		shows(R.id.paylist_item_money, fee);
	}

	@Test
	public void serviceTabAndFeedBannerListUnpaidBillsByType() {
		signInAndStart(1);
		fees(R.id.property_ly, "960.0");
		// Back leaves the pay page, so the next entry is opened from the service tab again.
		main.onBackPressed();
		fees(R.id.warm_fee, "2400.0");
		main.onBackPressed();
		fees(R.id.parking_fee_ly, "300.0");
		main.onBackPressed();
		main.findViewById(R.id.neighbor_circle).performClick();
		View banner = main.findViewById(R.id.pay_notice_ly);
		// Polled, because the unpaid-bill banner on the feed becomes visible only after loading
		// rather than on the tab click.
		waitUntil(() -> banner.getVisibility() == View.VISIBLE);
		banner.performClick();
		ListView l = rows(R.id.mListView);
		// Three data rows, one for each fee entry opened above.
		assertEquals(3, l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount());
	}

	/** Pays the property bill up to the cashier the result page opens, and returns its intent. */
	private Intent payPropertyBill() {
		fees(R.id.property_ly, "960.0");
		top(main, R.id.mainpage_ly).getView().findViewById(R.id.paylist_item_submit).performClick();
		// The result page starts the cashier for a result, so it is found in the for-result queue.
		// peek leaves it there, and getNext on the next line takes it.
		waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		Intent cashier = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
		// Submitting also stores a preorder on the server. Its order number is the one the payment
		// tests then look up and mark paid.
		assertEquals("P20250101001", server.state().preorders.get(0).orderno);
		return cashier;
	}

	private String resultTitle() {
		return text(top(main, R.id.mainpage_ly).getView(), R.id.title_text);
	}

	@Test
	public void payingOpensCashierWhichAnswersUnpaid() {
		signInAndStart(1);
		Intent order = payPropertyBill();
		// The real cashier activity is run with the order intent. The result it sets on its own is
		// passed back to main, and the test expects this to count as unpaid.
		Activity cashier = Robolectric.buildActivity(CashierActivity.class, order).setup().get();
		shadowOf(main).receiveResult(order, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
		// 缴费失败 means "payment failed", and the server's payment status 0 agrees with it.
		assertEquals("缴费失败", resultTitle());
		assertEquals(0, server.state().payment("P20250101001").status);
	}

	@Test
	public void paidBillLeavesTheListAndHistoryListsIt() {
		signInAndStart(1);
		Intent order = payPropertyBill();
		// The bill is paid on the server before the success result arrives, so the later bill list
		// and history already show it as paid.
		assertTrue(markPaid("P20250101001"));
		// RESULT_OK with pay_result 1 is the cashier answer this test treats as success; the title
		// then reads 缴费成功, "payment succeeded".
		shadowOf(main).receiveResult(order, Activity.RESULT_OK, new Intent().putExtra("pay_result", 1));
		assertEquals("缴费成功", resultTitle());
		main.onBackPressed();
		// Back on the pay page, the emptied bill list shows this toast ("no new payment
		// information").
		waitUntil(() -> "暂无您的新缴费信息".equals(lastToast()));
		main.onBackPressed();
		main.findViewById(R.id.mine).performClick();
		main.findViewById(R.id.my_act_payhis).performClick();
		assertTrue(top(main, R.id.mainpage_ly) instanceof PayHistoryFragment);
		ListView l = rows(R.id.mPayHistoryList);
		// Exactly one paid bill, whose type reads 物业费, the property fee.
		assertEquals(1, l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount());
		shows(R.id.paylist_item_type, "物业费");
	}

	@Test
	public void feesNeedAVerifiedUserInTheirOwnZone() {
		// Role 0 is an unverified user, so the fee entry only toasts and opens no page.
		signInAndStart(0);
		main.findViewById(R.id.service).performClick();
		main.findViewById(R.id.warm_fee).performClick();
		assertEquals("请先认证身份后再缴费", lastToast());
		// Signs in again verified in zone 101, then overwrites the cached zid with 102. main is
		// not restarted, so the click must read the login entry from the cache and refuse with the
		// "return to your verified community" toast.
		UserLoginEntry visiting = signIn("13800001111", 101, 1);
		visiting.zid = 102;
		new CacheManager(app).saveUserLoginEntry(visiting);
		main.findViewById(R.id.property_ly).performClick();
		assertEquals("请回到您认证的小区查看缴费", lastToast());
		assertFalse(top(main, R.id.mainpage_ly) instanceof PayPageFragment);
	}

	@Test
	public void billPaidMeanwhileShowsTheServersMessage() {
		signInAndStart(1);
		fees(R.id.property_ly, "960.0");
		// Marked paid after the pay page loaded the bill, so the page still offers it and only the
		// server knows it is paid.
		markPaid("P20250101001");
		top(main, R.id.mainpage_ly).getView().findViewById(R.id.paylist_item_submit).performClick();
		// The server's "already paid" message is toasted, the result page is on top, and no
		// cashier has been started.
		waitUntil(() -> "该账单已缴费".equals(lastToast()));
		assertTrue(top(main, R.id.mainpage_ly) instanceof PayResultPageFragment);
		assertEquals(null, shadowOf(main).peekNextStartedActivityForResult());
	}

	// ------------------------------------------------------------------ push

	private void push(Intent extras) {
		// Delivered the same way the stub PushManager sends its own broadcasts: the ACTION,
		// limited to the app's package.
		app.sendBroadcast(extras.setAction(PushManager.ACTION).setPackage(app.getPackageName()));
	}

	private Intent message(int id, int type) {
		// The JSON payload carries the id and the type; the title is "t" plus the type. For
		// example, message(2, 11) gives {"id":2,"type":11,"title":"t11","content":"c"}.
		String json = "{\"id\":" + id + ",\"type\":" + type + ",\"title\":\"t" + type + "\",\"content\":\"c\"}";
		// taskid and messageid are both non-empty, which the stub's sendFeedbackMessage needs in
		// order to return true.
		return new Intent().putExtra("action", PushManager.GET_MSG_DATA).putExtra("payload", json.getBytes())
				.putExtra("taskid", "t1").putExtra("messageid", "m1");
	}

	private Intent notificationIntent(int id) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The app is expected to post the notification under the message id, so that id is the
		// lookup key.
		waitUntil(() -> shadowOf(nm).getNotification(id) != null);
		// The saved intent inside the notification's PendingIntent is what tapping the
		// notification would start.
		return shadowOf(shadowOf(nm).getNotification(id).contentIntent).getSavedIntent();
	}

	@Test
	public void clientIdFromThePushServiceIsBound() {
		int uid = signIn("13800001111", 101, 1).id;
		startMain();
		// Starting main must lead to a bind record on the server. It should hold this user's id
		// and the client id that PushManager saved in the app's preferences.
		waitUntil(() -> !server.state().pushbinds.isEmpty());
		assertEquals(uid, server.state().pushbinds.get(0).uid);
		assertEquals(PushManager.getInstance().getClientid(app), server.state().pushbinds.get(0).clientid);
	}

	/** Waits until the page on top shows the text in the given view. */
	private void shows(int viewId, String text) {
		waitUntil(() -> {
			View v = top(main, R.id.mainpage_ly).getView().findViewById(viewId);
			// A view not yet present counts as "not shown yet" rather than failing the wait. The
			// cast assumes the id names a TextView.
			return v != null && text.equals(((TextView) v).getText().toString());
		});
	}

	@Test
	public void pushOfEachKindOpensItsScreenWithServerData() {
		signIn("13800001111", 101, 1);
		// Post 5 in zone 101 is added before main starts, so the type-21 push with id 5 has a post
		// to open.
		State.Post post = new State.Post();
		post.id = 5;
		post.zid = 101;
		post.content = "楼下花开了";
		server.state().threads.add(post);
		main = startMain();
		// Each row is {message id, push type, view to check}, paired with the text expected at the
		// same index in texts. Type 1 opens a notice, type 11 a pay page and type 21 a feed post.
		int[][] pushes = { { 1, 1, R.id.notice_title }, { 2, 11, R.id.paylist_item_money }, { 5, 21, R.id.content_text } };
		String[] texts = { "停水通知", "960.0", "楼下花开了" };
		for (int i = 0; i < pushes.length; i++) {
			push(message(pushes[i][0], pushes[i][1]));
			// Handed to the running main as a new intent, as tapping the notification would do.
			mainController.newIntent(notificationIntent(pushes[i][0]));
			shows(pushes[i][2], texts[i]);
		}
	}

	@Test
	public void pushWhileMainIsGoneShowsOnNextStart() {
		signIn("13800001111", 101, 1);
		// A main activity is built and destroyed first, so the push arrives while no main screen
		// is open.
		Robolectric.buildActivity(AlvoLixMainActivity.class).setup().destroy();
		push(message(1, 1));
		// Only waits for the notification to be posted. It is not tapped, so the push is still
		// unread when main starts.
		notificationIntent(1);
		main = startMain();
		// On the next start the kept push shows as this banner, and the banner opens the notice.
		View banner = main.findViewById(R.id.push_message_rl);
		waitUntil(() -> banner.getVisibility() == View.VISIBLE);
		banner.performClick();
		shows(R.id.notice_title, "停水通知");

		// while the main screen, created again, is open, a push read through its notification is not kept
		push(message(1, 1));
		mainController.newIntent(notificationIntent(1));
		mainController.destroy();
		main = startMain();
		// Runs pending main-looper work, so that a banner shown late would count before the check.
		shadowOf(main.getMainLooper()).idle();
		assertFalse(main.findViewById(R.id.push_message_rl).getVisibility() == View.VISIBLE);
	}

	@Test
	public void pushWithoutPayloadPostsABlankNotificationOpeningMain() {
		signIn("13800001111", 101, 1);
		// A message with no payload and no ids.
		push(new Intent().putExtra("action", PushManager.GET_MSG_DATA));
		Intent open = notificationIntent(0);
		assertEquals(AlvoLixMainActivity.class.getName(), open.getComponent().getClassName());
		// It still posts a notification under id 0, which opens main with no pushEntry extra.
		assertFalse(open.hasExtra("pushEntry"));
	}
}
