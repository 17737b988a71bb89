/*
 * Walks the service tab's property notices, community phone book and repair flows against the test
 * server's state. Each test signs in a fixed user by zone and role, opens the tab and clicks
 * through pages. It polls the fragment on top of R.id.mainpage_ly, because pages and their data
 * arrive asynchronously. Photo repairs register MediaStoreOfDevice under the media store authority
 * and answer the camera intent by writing a JPEG into the file it names. Assertions check the
 * visible text and also the server's repair and file records.
 */
package com.alvolix.hamlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import com.alvolix.hamlet.ui.fragment.CameraRepairFragment;
import com.alvolix.hamlet.ui.fragment.CommunityNOFragment;
import com.alvolix.hamlet.ui.fragment.PropertyNoticeDetailFragment;
import com.alvolix.hamlet.ui.fragment.PropertyNoticeFragment;
import com.alvolix.hamlet.ui.fragment.RepairChoiceFragment;
import com.alvolix.hamlet.ui.fragment.RepairInfoFragment;
import com.alvolix.hamlet.ui.fragment.RepairListFragment;
import com.alvolix.hamlet.ui.fragment.SuccessRepairFragment;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;

import apistub.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The service tab: property notices, the community phone book and repairs. */
public class ServiceTest extends AppTestBase {
	/**
	 * Set by openService, because page, text and waitTop all read through it.
	 */
	private AlvoLixMainActivity main;

	/**
	 * Zone 102 has no repair phone and role 0 is an unverified user (see repairRules); the other
	 * tests use zone 101, role 1.
	 */
	private void openService(int zid, int role) {
		signIn("13800007777", zid, role);
		main = startMain();
		main.findViewById(R.id.service).performClick();
	}

	private View page() {
		// Fetched fresh on every call, since each page switch puts a different fragment on top.
		return top(main, R.id.mainpage_ly).getView();
	}

	private String text(int id) {
		return ((TextView) page().findViewById(id)).getText().toString();
	}

	private void waitTop(Class<?> page) {
		// Waits for the given page class to reach the top, because page switches do not finish
		// within the click.
		waitUntil(() -> page.isInstance(top(main, R.id.mainpage_ly)));
	}

	private void openRepairChoice() {
		main.findViewById(R.id.repair_ly).performClick();
		waitTop(RepairChoiceFragment.class);
	}

	/** The device's media store: scanning a file keeps its file URI. */
	public static class MediaStoreOfDevice extends ContentProvider {
		/**
		 * Whatever the method, answers with a file URI for the path given as arg, under
		 * EXTRA_STREAM; method and extras are ignored.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}
		public boolean onCreate() { return true; }
		/**
		 * The other operations return no cursor, type or URI and change nothing; only call gives
		 * data.
		 */
		public Cursor query(Uri u, String[] c, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Takes a photo with the "camera": the picture lands in the file the app names. */
	private void takePhoto() throws Exception {
		// Registered before the photo is taken, so the app's media store requests during the photo
		// flow reach MediaStoreOfDevice.
		Robolectric.setupContentProvider(MediaStoreOfDevice.class, MediaStore.AUTHORITY);
		page().findViewById(R.id.say_add_pic).performClick();
		// The photograph choice in the picture-source dialog starts the camera for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.photograph).performClick();
		Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
		// The app names its output file in EXTRA_OUTPUT; a 40 by 30 JPEG at quality 90 is written
		// there, as a camera would.
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream os = new FileOutputStream(new File(out.getPath()))) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		// RESULT_OK with no data intent, as a camera that wrote to EXTRA_OUTPUT returns. The app
		// must find the picture in the file it named.
		shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
	}

	private void confirmPrompt() {
		// Answers yes in the confirmation dialog shown before a repair is cancelled or marked
		// finished.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
	}

	private State.Repair repair(int index) {
		// Reads the server's own record. Index 0 is the first repair stored since the last reset.
		return server.state().repairs.get(index);
	}

	private ListView noticeList() {
		waitTop(PropertyNoticeFragment.class);
		ListView list = ((PullToRefreshListView) page().findViewById(R.id.mListView)).getRefreshableView();
		// 3 + 2 counts three notices plus two further adapter items, so a count of 5 means the
		// notices have loaded.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 + 2);
		return list;
	}

	@Test
	public void noticesAreListedFromFeedHeaderAndServiceTabAndOneOpens() {
		openService(101, 1);
		main.findViewById(R.id.neighbor_circle).performClick();
		View header = main.findViewById(R.id.community_notice_ly);
		waitUntil(() -> header.getVisibility() == View.VISIBLE);
		// The feed's notice header is polled until visible, since it appears only after loading.
		header.performClick();
		noticeList();
		page().findViewById(R.id.title_left_btn).performClick();
		// top returning null means no page covers the tabs, so the service tab can be used again.
		waitUntil(() -> top(main, R.id.mainpage_ly) == null);
		main.findViewById(R.id.service).performClick();
		main.findViewById(R.id.property_notice_ly).performClick();
		// Position 1 is expected to open the notice titled 春节物业值班安排.
		noticeList().performItemClick(null, 1, 0);
		waitTop(PropertyNoticeDetailFragment.class);
		assertEquals("春节物业值班安排", text(R.id.notice_title));
	}

	@Test
	public void phoneBookListsContactsAndCallsOne() {
		openService(101, 1);
		main.findViewById(R.id.district_number_ly).performClick();
		waitTop(CommunityNOFragment.class);
		ExpandableListView list = (ExpandableListView) page().findViewById(R.id.mExpandableListView);
		// Three contact groups.
		waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 3);
		list.expandGroup(0);
		// With group 0 expanded, flat positions run group 0 at 0, its first child at 1 and its
		// second at 2. So position 2 is the contact named in the trailing comment.
		list.performItemClick(null, 2, 0); // 物业 / 保安值班室: "0417-2888010,13800000010"
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		// That contact's phone field holds two numbers separated by a comma, so the chooser lists
		// two. Item 1 is the mobile, which is called directly with ACTION_CALL.
		assertEquals(2, shadowOf(choose).getItems().length);
		shadowOf(choose).clickOnItem(1);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000010", call.getDataString());
	}

	@Test
	public void photoRepairIsListedThenCancelled() throws Exception {
		openService(101, 1);
		openRepairChoice();
		page().findViewById(R.id.camera_repair_iv).performClick();
		waitTop(CameraRepairFragment.class);
		((EditText) page().findViewById(R.id.say_say_et)).setText("厨房水管漏水");
		// The text is entered before the photo, and the title's right button then submits both
		// together.
		takePhoto();
		page().findViewById(R.id.title_right_tv).performClick();
		waitTop(SuccessRepairFragment.class);
		assertEquals("厨房水管漏水", repair(0).content);
		// The last path segment of the stored image must name a file held by the server, so the
		// photo was uploaded, not only referenced.
		assertTrue(server.state().files.containsKey(repair(0).image.substring(repair(0).image.lastIndexOf('/') + 1)));

		page().findViewById(R.id.repair_list_tv).performClick();
		waitTop(RepairListFragment.class);
		ListView list = (ListView) page().findViewById(R.id.list_lv);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		waitTop(RepairInfoFragment.class);
		// Polled, because the detail loads after the page appears. 未处理 means "not handled", and
		// 私人区域 on the next line means "private area".
		waitUntil(() -> text(R.id.status_tv).equals("未处理"));
		assertEquals("私人区域", text(R.id.area_type_tv));
		// For an unhandled repair the action button cancels it. After confirming, the server holds
		// status "1".
		page().findViewById(R.id.action_tv).performClick();
		confirmPrompt();
		waitTop(RepairListFragment.class);
		assertEquals("1", repair(0).status);
		// getView builds the row from the adapter's current data, so it shows the refreshed status
		// 已取消, "cancelled", rather than an old row view.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("已取消", ((TextView) row.findViewById(R.id.status_tv)).getText().toString());
	}

	@Test
	public void repairPhoneIsCalledAndDispatchedRepairConfirmedDone() {
		openService(101, 1);
		// Status "2" with a repairman's name and mobile. The add is synchronized on the state
		// object, the lock that guards the server's own access to it.
		State.Repair r = new State.Repair(); // taken on by the property: a repairman is on the way
		r.id = 7;
		r.uid = server.state().userByMobile("13800007777").id;
		r.zid = 101;
		r.type = "2";
		r.content = "楼道灯不亮";
		r.status = "2";
		r.name = "李师傅";
		r.mobile = "13900000001";
		synchronized (server.state()) {
			server.state().repairs.add(r);
		}
		openRepairChoice();
		page().findViewById(R.id.phone_repair_iv).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The phone-repair dialog's negative button dials the zone's repair number.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> true);
		assertEquals("tel:0417-2888001", shadowOf(main).getNextStartedActivity().getDataString());

		// The title's right button on the choice page opens the repair list; repairRules shows it
		// hidden for unverified users.
		page().findViewById(R.id.title_right_tv).performClick();
		waitTop(RepairListFragment.class);
		ListView list = (ListView) page().findViewById(R.id.list_lv);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		waitTop(RepairInfoFragment.class);
		waitUntil(() -> text(R.id.name_tv).equals("李师傅"));
		// For status "2" the action button reads the finish label rather than cancel.
		assertEquals(main.getString(R.string.repair_finish), text(R.id.action_tv));
		page().findViewById(R.id.action_tv).performClick();
		confirmPrompt();
		waitTop(RepairListFragment.class);
		// Checked on r itself, since the server's list holds this very object. "3" is the finished
		// status.
		assertEquals("3", r.status);
	}

	@Test
	public void repairRules() throws Exception {
		openService(102, 1); // no repair phone
		main.findViewById(R.id.repair_ly).performClick();
		// In zone 102 the repair entry only toasts that the service is not open, and no choice
		// page is awaited.
		waitUntil(() -> main.getString(R.string.repair_service_is_not_opened).equals(lastToast()));

		// Cleared before each case, so the next sign-in and the empty-repairs check start from a
		// fresh server state.
		server.reset();
		openService(101, 0); // not verified
		openRepairChoice();
		// An unverified user sees no repair-list button, and the camera repair asks for identity
		// verification instead of opening.
		assertEquals(View.GONE, page().findViewById(R.id.title_right_tv).getVisibility());
		page().findViewById(R.id.camera_repair_iv).performClick();
		assertEquals(main.getString(R.string.required_auth_identify_by_function), lastToast());

		server.reset();
		openService(101, 1);
		openRepairChoice();
		page().findViewById(R.id.camera_repair_iv).performClick();
		waitTop(CameraRepairFragment.class);
		takePhoto();
		page().findViewById(R.id.title_right_tv).performClick();
		// A photo without text is refused in the app: a toast appears and no repair reaches the
		// server.
		assertEquals(main.getString(R.string.input_your_repair_content), lastToast());
		assertTrue(server.state().repairs.isEmpty());
	}
}
