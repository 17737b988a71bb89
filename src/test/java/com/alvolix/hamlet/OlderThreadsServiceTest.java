/*
 * Exercises the signed-in older app from TabAct outward: the feed with likes, comments and
 * reports, posting with a photo, repairs, the phone book, notices, fee payment and the profile.
 * Before each test the user is signed in with zone 101 and role 1 and the server's zone is cached
 * on the application, so screens start as they would after login. Tests seed server state
 * directly, open a screen, click through, build each started intent with follow and find rows by
 * their shown text with waitRow, then check the server state and views left behind.
 */
package com.alvolix.hamlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import apistub.State;

import com.alvolix.hamlet.app.MyApplication;
import com.alvolix.hamlet.bean.base.User;
import com.alvolix.hamlet.bean.base.Zone;
import com.alvolix.hamlet.model.PhotoModel;
import com.alvolix.hamlet.ui.CommunityNumberAct;
import com.alvolix.hamlet.ui.FmAct;
import com.alvolix.hamlet.ui.InfoAct;
import com.alvolix.hamlet.ui.MineNotifyListAct;
import com.alvolix.hamlet.ui.NoticeDetailAct;
import com.alvolix.hamlet.ui.NoticesAct;
import com.alvolix.hamlet.ui.PayHisAct;
import com.alvolix.hamlet.ui.PayListAct;
import com.alvolix.hamlet.ui.PhotosAct;
import com.alvolix.hamlet.ui.ReportsAct;
import com.alvolix.hamlet.ui.ServiceMaintainInfoAct;
import com.alvolix.hamlet.ui.ServiceMaintainListAct;
import com.alvolix.hamlet.ui.ServiceMaintainSayAct;
import com.alvolix.hamlet.ui.ServiceMaintainSelectAct;
import com.alvolix.hamlet.ui.ServiceMaintainSuccessAct;
import com.alvolix.hamlet.ui.SayAct;
import com.alvolix.hamlet.ui.TabAct;
import com.alvolix.hamlet.ui.ThreadDetailAct;
import com.alvolix.hamlet.ui.ThreadHisAct;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.qfpay.sdk.activity.CashierActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The older generation's threads tab, notices, service tab (repairs, phone book, fees) and profile. */
public class OlderThreadsServiceTest extends AppTestBase {
	/**
	 * The signed-in user from setup; tests use its id to own seeded posts and to match owner
	 * codes.
	 */
	private User me;

	/** What SLoginAct and ZoneAct leave behind: the token, the session cookie, the cached user and zone. */
	@Before
	public void signInOld() {
		// The server's zone 101 is then turned into JSON and parsed back as the app's Zone bean,
		// so the cached zone carries the fields the app reads.
		me = olderSignIn("13800001313", 101, 1);
		((MyApplication) app).setZone(JsonUtilsParser.fromJson(new Gson().toJson(server.state().zone(101)), Zone.class));
	}

	/** A post by another neighbour in zone 101, as the server stores one. */
	private State.Post post(String content) {
		State st = server.state();
		// The id is drawn and the post appended under the state's monitor, so both happen together
		// for any other code that locks it.
		synchronized (st) {
			State.Post p = new State.Post();
			p.id = st.next("thread", 1);
			p.zid = 101;
			// An author id other than the signed-in user's; messagesOpenTheLikedPostAndMyPosts
			// overwrites it with the user's own id.
			p.uid = 9999;
			p.nickname = "老王";
			p.content = content;
			p.created = p.modified = System.currentTimeMillis();
			st.threads.add(p);
			return p;
		}
	}

	/** The screen this one started; one started from a tab page shows up on the application. */
	private Intent startedFrom(Activity a) {
		// Idling the main looper first runs work posted to the main thread, so a start triggered
		// by a click is recorded before the queues are read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = shadowOf(a).getNextStartedActivity();
		// Each read takes the intent off its queue, so every started intent is returned once.
		return i != null ? i : shadowOf(app).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent[] i = new Intent[1];
		waitUntil(() -> (i[0] = startedFrom(from)) != null);
		// The class is checked before building, so a wrong screen fails here rather than on a
		// later cast.
		assertEquals(cls.getName(), i[0].getComponent().getClassName());
		return (T) Robolectric.buildActivity(cls, i[0]).setup().get();
	}

	/** The row of list whose view id shows this text, or null. */
	private View row(ListView list, int id, String text) {
		// Only child views currently laid out are searched, not the adapter's whole data, so a row
		// must fit on screen to be found.
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i).findViewById(id);
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return list.getChildAt(i);
		}
		return null;
	}

	private View waitRow(ListView list, int id, String text) {
		View[] r = new View[1];
		waitUntil(() -> {
			// Measuring and laying the list out at 480 by 4000 pixels makes it create child views
			// for the rows that fit, which row then searches on each retry.
			list.measure(0, 0);
			list.layout(0, 0, 480, 4000);
			return (r[0] = row(list, id, text)) != null;
		});
		return r[0];
	}

	private TabAct tab() {
		return Robolectric.buildActivity(TabAct.class).setup().get();
	}

	private ListView feed(TabAct t) {
		return ((PullToRefreshListView) t.findViewById(R.id.noveltry_frgm_listview)).getRefreshableView();
	}

	@Test
	public void feedShowsPostsAndALikeCountsOncePerDay() {
		// The like must count once on the server; a second tap gives the toast checked below and
		// leaves likes at 1.
		State.Post p = post("楼下谁家的猫？");
		TabAct t = tab();
		View r = waitRow(feed(t), R.id.noveltry_list_item_content_text, "楼下谁家的猫？");
		r.findViewById(R.id.noveltry_list_item_like_ll).performClick();
		waitUntil(() -> "1".equals(((TextView) r.findViewById(R.id.noveltry_list_item_like_text)).getText().toString()));
		assertEquals(1, p.likes);

		pauseBeforeNextTap();
		r.findViewById(R.id.noveltry_list_item_like_ll).performClick();
		waitUntil(() -> "赞过啦".equals(lastToast()));
		assertEquals(1, p.likes);
	}

	@Test
	public void detailTakesACommentButNotAnEmptyOneAndReportsThePost() {
		State.Post p = post("周末一起打球");
		TabAct t = tab();
		waitRow(feed(t), R.id.noveltry_list_item_content_text, "周末一起打球")
				.findViewById(R.id.noveltry_list_item_content_text).performClick();
		ThreadDetailAct d = follow(t, ThreadDetailAct.class);
		// Sending with the comment field empty is checked right after the click, with no wait.
		d.findViewById(R.id.threaddetail_send_btn).performClick();
		assertEquals("请输入评论内容", lastToast());

		((EditText) d.findViewById(R.id.threaddetail_act_comment_text)).setText("算我一个");
		d.findViewById(R.id.threaddetail_send_btn).performClick();
		ListView comments = (ListView) d.findViewById(R.id.threaddetail_act_listview);
		waitRow(comments, R.id.comment_list_item_content, "算我一个");
		// The first stored comment must target the post's id.
		assertEquals(p.id, server.state().comments.get(0).target);

		d.findViewById(R.id.title_right_tv).performClick();
		// The title's right button opens a popup; the latest one on the application is taken as
		// that menu.
		PopupWindow more = shadowOf(app).getLatestPopupWindow();
		more.getContentView().findViewById(R.id.report_tv).performClick();
		ReportsAct r = follow(d, ReportsAct.class);
		// Submitting with no reason checked only gives the required toast; checking the second
		// reason lets the report go through and closes the screen.
		r.findViewById(R.id.title_right_tv).performClick();
		assertEquals(app.getString(R.string.reports_reason_required), lastToast());
		((RadioButton) r.findViewById(R.id.reason_rb2)).setChecked(true);
		r.findViewById(R.id.title_right_tv).performClick();
		waitUntil(r::isFinishing);
		assertEquals(app.getString(R.string.reports_success), lastToast());
		// The report records the zone code and the post id as a string target.
		assertEquals("101", server.state().reports.get(0).code);
		assertEquals(String.valueOf(p.id), server.state().reports.get(0).target);
	}

	@Test
	public void aPostWithAPhotoTopsTheFeedAndItsPhotoOpensLarge() throws Exception {
		TabAct t = tab();
		// the floating camera button
		ViewGroup content = (ViewGroup) t.findViewById(R.id.id_content);
		// The last child of the content frame is taken as the camera button, so a view added after
		// it would break this lookup.
		content.getChildAt(content.getChildCount() - 1).performClick();
		SayAct say = follow(t, SayAct.class);
		// Submitting before any text is typed gives a prompt toast.
		say.findViewById(R.id.title_right_tv).performClick();
		assertEquals("说点什么吧", lastToast());

		say.findViewById(R.id.say_act_add_pic).performClick();
		pickPhoto(say);
		((EditText) say.findViewById(R.id.say_act_edittext)).setText("我家的猫");
		say.findViewById(R.id.title_right_tv).performClick();
		waitUntil(say::isFinishing);
		// The new post is read at index 0 of the server's threads.
		State.Post p = server.state().threads.get(0);
		assertEquals("我家的猫", p.content);
		// The uploaded photo is stored on the post as an https URL string.
		assertTrue(p.images.startsWith("https://"));

		// SayAct's result is handed back to TabAct, as happens when it finishes, before the feed
		// is searched for the new post.
		shadowOf(t).receiveResult(say.getIntent(), shadowOf(say).getResultCode(), shadowOf(say).getResultIntent());
		GridView grid = (GridView) waitRow(feed(t), R.id.noveltry_list_item_content_text, "我家的猫")
				.findViewById(R.id.noveltry_list_item_gridview);
		// The first grid cell opens PhotosAct, whose first images entry must equal the stored URL.
		grid.performItemClick(null, 0, 0);
		PhotosAct large = follow(t, PhotosAct.class);
		assertEquals(p.images, large.getIntent().getStringArrayExtra("images")[0]);
	}

	/** Answers the photo picker the screen started with one picture, as the picker does. */
	private void pickPhoto(Activity a) throws Exception {
		// A real 40 by 30 JPEG is written to the cache dir so that code decoding or uploading the
		// file gets valid bytes.
		File f = new File(app.getCacheDir(), "photo.jpg");
		try (FileOutputStream os = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		ArrayList<PhotoModel> photos = new ArrayList<>();
		photos.add(new PhotoModel(f.getAbsolutePath()));
		Bundle b = new Bundle();
		// The list goes under the key photos as a Serializable extra of the result intent.
		b.putSerializable("photos", photos);
		// The result answers the latest intent this screen started, so the picker must be the last
		// thing it started.
		shadowOf(a).receiveResult(startedFrom(a), Activity.RESULT_OK, new Intent().putExtras(b));
	}

	private TabAct tab(int tabId) {
		TabAct t = tab();
		// The tab is clicked right after setup, so the returned TabAct shows that tab's fragment.
		t.findViewById(tabId).performClick();
		return t;
	}

	@Test
	public void aRepairIsFiledOnlyWithADescriptionListedAndCancelled() throws Exception {
		TabAct t = tab(R.id.tab_act_service);
		t.findViewById(R.id.service_frgm_bx).performClick();
		ServiceMaintainSelectAct sel = follow(t, ServiceMaintainSelectAct.class);
		sel.findViewById(R.id.order_maintain_tv).performClick();
		ServiceMaintainSayAct say = follow(sel, ServiceMaintainSayAct.class);
		say.findViewById(R.id.say_act_add_pic).performClick();
		// The add-picture popup's photo entry starts the picker that pickPhoto then answers.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		pickPhoto(say);
		// A photo alone is not enough: with no description the prompt toast shows and the server
		// has no repair.
		say.findViewById(R.id.title_right_tv).performClick();
		assertEquals(app.getString(R.string.prompt_repair_content), lastToast());
		assertTrue(server.state().repairs.isEmpty());

		((EditText) say.findViewById(R.id.say_act_edittext)).setText("厨房水管漏水");
		say.findViewById(R.id.title_right_tv).performClick();
		ServiceMaintainSuccessAct ok = follow(say, ServiceMaintainSuccessAct.class);
		State.Repair r = server.state().repairs.get(0);
		assertEquals("厨房水管漏水", r.content);
		assertTrue(r.images.startsWith("https://"));
		ok.findViewById(R.id.look_info_tv).performClick();
		ServiceMaintainListAct list = follow(ok, ServiceMaintainListAct.class);
		ListView rows = (ListView) list.findViewById(R.id.list_lv);
		View row = waitRow(rows, R.id.content_tv, "厨房水管漏水");
		// getPositionForView turns the found child into the adapter position the click needs.
		rows.performItemClick(row, rows.getPositionForView(row), 0);
		ServiceMaintainInfoAct info = follow(list, ServiceMaintainInfoAct.class);
		waitUntil(() -> "厨房水管漏水".equals(((TextView) info.findViewById(R.id.content_tv)).getText().toString()));
		// Confirming the dialog sets the repair's server status to "1" and starts
		// ServiceMaintainListAct again.
		info.findViewById(R.id.action_tv).performClick();
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		alert.getWindow().findViewById(R.id.yes).performClick();
		waitUntil(() -> "1".equals(r.status));
		assertEquals(ServiceMaintainListAct.class.getName(), startedFrom(info).getComponent().getClassName());
	}

	@Test
	public void phoneBookListsTheZonesContacts() {
		TabAct t = tab(R.id.tab_act_service);
		t.findViewById(R.id.service_frgm_community_number_rl).performClick();
		CommunityNumberAct book = follow(t, CommunityNumberAct.class);
		ExpandableListView lv = (ExpandableListView) book.findViewById(R.id.mExpandableListView);
		// The phone book for zone 101 must arrive in three groups; the first child of group 0 is
		// built straight from the adapter, not from the laid-out list.
		waitUntil(() -> lv.getExpandableListAdapter().getGroupCount() == 3);
		View child = lv.getExpandableListAdapter().getChildView(0, 0, false, null, lv);
		assertEquals("物业服务中心", ((TextView) child.findViewById(R.id.name_tv)).getText().toString());
	}

	@Test
	public void messagesOpenTheLikedPostAndMyPosts() {
		State.Post mine = post("求推荐装修师傅");
		State st = server.state();
		// The seeded post is made the user's own with one like, and a type 1 message about it is
		// addressed to the user from uid 9999.
		synchronized (st) {
			mine.uid = Integer.parseInt(me.getmId());
			mine.likes = 1;
			State.Message m = new State.Message();
			m.mid = st.next("message", 1);
			m.id = mine.id;
			m.touid = mine.uid;
			m.uid = 9999;
			m.type = 1;
			m.content = mine.content;
			st.messages.add(m);
		}
		TabAct t = tab();
		// The title's left button opens the message list.
		t.findViewById(R.id.title_left_btn).performClick();
		MineNotifyListAct msgs = follow(t, MineNotifyListAct.class);
		ListView lv = (ListView) msgs.findViewById(R.id.mListView);
		View row = waitRow(lv, R.id.contentTv, "求推荐装修师傅");
		assertEquals("1", ((TextView) row.findViewById(R.id.like_count_tv)).getText().toString());
		lv.performItemClick(row, lv.getPositionForView(row), 0);
		ThreadDetailAct d = follow(msgs, ThreadDetailAct.class);
		waitUntil(() -> "求推荐装修师傅".equals(((TextView) d.findViewById(R.id.noveltry_list_item_content_text)).getText().toString()));

		// The look_say control on the message list opens the user's post history.
		msgs.findViewById(R.id.look_say_tv).performClick();
		ThreadHisAct his = follow(msgs, ThreadHisAct.class);
		ListView posts = ((PullToRefreshListView) his.findViewById(R.id.threadhis_act_listview)).getRefreshableView();
		waitRow(posts, R.id.noveltry_list_item_content_text, "求推荐装修师傅");
	}

	@Test
	public void noticesListAndOpenOne() {
		TabAct t = tab(R.id.tab_act_service);
		t.findViewById(R.id.service_frgm_note).performClick();
		NoticesAct notices = follow(t, NoticesAct.class);
		ListView lv = ((PullToRefreshListView) notices.findViewById(R.id.paylist_act_listview)).getRefreshableView();
		// The notice row is found by its name text and its inner layout is what gets clicked.
		waitRow(lv, R.id.noveltry_list_item_name_text, "停水通知").findViewById(R.id.noveltry_list_item_layout).performClick();
		NoticeDetailAct d = follow(notices, NoticeDetailAct.class);
		// The detail text is awaited by its start, so the check holds however the rest of the body
		// reads.
		waitUntil(() -> ((TextView) d.findViewById(R.id.noveltry_list_item_content_text)).getText().toString().startsWith("因管道检修"));
		assertEquals("紧急", ((TextView) d.findViewById(R.id.noveltry_list_item_note_text)).getText().toString());
	}

	@Test
	public void feesGoToTheCashierWhichAnswersUnpaidAndPaidOnesShowInTheHistory() {
		TabAct t = tab(R.id.tab_act_service);
		t.findViewById(R.id.service_frgm_wyf).performClick();
		PayListAct pay = follow(t, PayListAct.class);
		ListView lv = ((PullToRefreshListView) pay.findViewById(R.id.paylist_act_listview)).getRefreshableView();
		waitRow(lv, R.id.paylist_item_type, "物业费").findViewById(R.id.paylist_item_submit).performClick();
		Intent[] order = new Intent[1];
		// The pay button starts the cashier; that intent is built into CashierActivity and its
		// result handed back to PayListAct with no input, which must give the failed-payment toast
		// and leave the payment status at 0.
		waitUntil(() -> (order[0] = startedFrom(pay)) != null);
		Activity cashier = Robolectric.buildActivity(CashierActivity.class, order[0]).setup().get();
		shadowOf(pay).receiveResult(order[0], shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
		assertEquals("缴费失败", lastToast());
		assertEquals(0, server.state().payment("P20250101001").status);

		// markPaid must return true for the test to go on; the paid fee is then looked for in the
		// history.
		assertTrue(markPaid("P20250101001"));
		// The history is reached from the my tab of the same TabAct.
		t.findViewById(R.id.tab_act_my).performClick();
		t.findViewById(R.id.my_act_payhis).performClick();
		PayHisAct his = follow(t, PayHisAct.class);
		waitRow(((PullToRefreshListView) his.findViewById(R.id.paylist_act_listview)).getRefreshableView(),
				R.id.paylist_item_type, "物业费");
	}

	@Test
	public void profileAndOwnerCodeFromTheMyTab() {
		TabAct t = tab(R.id.tab_act_my);
		t.findViewById(R.id.my_act_info_btn).performClick();
		InfoAct info = follow(t, InfoAct.class);
		// The profile shows the sign-in mobile and the cached zone's name.
		assertEquals("13800001313", ((TextView) info.findViewById(R.id.info_act_mobile)).getText().toString());
		assertEquals("阳光花园", ((TextView) info.findViewById(R.id.info_act_zone)).getText().toString());

		t.findViewById(R.id.my_act_fm).performClick();
		FmAct fm = follow(t, FmAct.class);
		waitUntil(() -> ((TextView) fm.findViewById(R.id.owner_code_tv)).getText().toString().startsWith("业主验证码:"));
		// Opening FmAct must leave the server holding an owner code mapped to this user's id.
		assertTrue(server.state().owcodes.containsValue(Integer.parseInt(me.getmId())));
	}
}
