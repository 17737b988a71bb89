/*
 * Drives the main activity's neighbour-circle screens under Robolectric against a stub API server
 * whose in-memory state the tests seed and inspect directly. A test signs users in, puts posts or
 * comments straight into server.state(), starts the main activity, and then taps views and waits
 * for a given fragment or list row to show. The helpers all read the shared main field, so page,
 * feed, waitTop and the row lookups only work once open or startMain has set it. Gestures are
 * built from synthetic MotionEvents, and simulated time moves on only when the main looper is
 * idled.
 */
package com.alvolix.hamlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.State;

import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import com.alvolix.hamlet.ui.fragment.*;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The neighbour circle (tab 0): feed, likes, post detail and comments, report, posting, profiles, notices. */
@Config(qualifiers = "h1000dp")
public class NeighborCircleTest extends AppTestBase {
	/**
	 * Set by open, or by a test that calls startMain itself; every page, feed and row helper reads
	 * it.
	 */
	private AlvoLixMainActivity main;

	/** A post by this user in zone 101, as the server stores one. */
	private State.Post post(UserLoginEntry u, String content, String images) {
		State.Post p = new State.Post();
		p.id = server.state().next("thread", 1);
		p.zid = 101;
		p.uid = u.id;
		p.nickname = u.nickname;
		p.content = content;
		p.images = images;
		// Creation and modification share one timestamp, so a post added later never sorts before
		// an earlier one.
		p.created = p.modified = System.currentTimeMillis();
		// The post goes straight into the server's list, so a running app only sees it after its
		// next fetch; the refresh test depends on this.
		server.state().threads.add(p);
		return p;
	}

	private void open(String mobile) {
		// Signs in to zone 101, the same zone that post writes every post into.
		signIn(mobile, 101, 1);
		main = startMain();
	}

	private ListView sayList() {
		// The list is looked up through page(), which reads the top fragment, so that fragment
		// must be the say page first.
		waitTop(SaySayFragment.class);
		return ((PullToRefreshListView) page().findViewById(R.id.mSayList)).getRefreshableView();
	}

	/** Lets the clock run on (layout passes, animations, delayed closes). */
	private void later(long ms) {
		// Runs every main-looper task that falls due within ms of simulated time, then leaves the
		// clock there.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private View page() {
		return top(main, R.id.mainpage_ly).getView();
	}

	private void waitTop(Class<?> page) {
		waitUntil(() -> page.isInstance(top(main, R.id.mainpage_ly)));
	}

	private PullToRefreshListView feed() {
		return (PullToRefreshListView) main.findViewById(R.id.mListView);
	}

	/** The row on screen whose text view textId shows content. */
	private View row(ListView list, int textId, String content) {
		// Only the children laid out at the moment are scanned, so a row scrolled off screen is
		// not found and the result is null.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(textId);
			// contentEquals compares the shown CharSequence character by character, so a styled
			// text still matches its plain string.
			if (t != null && content.contentEquals(t.getText())) return list.getChildAt(i);
		}
		return null;
	}

	private View feedRow(String content) {
		waitUntil(() -> row(feed().getRefreshableView(), R.id.content_text, content) != null);
		// The lookup is repeated because the wait's lambda cannot hand out the row it found.
		return row(feed().getRefreshableView(), R.id.content_text, content);
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Drags the pull-to-refresh list down (at its top) or up (at its end) and lets go. */
	private void pull(PullToRefreshListView v, boolean up) {
		// The drag starts at y 300 and ends at 900 (pull down) or -300 (pull up), with x fixed at
		// 50.
		long t = SystemClock.uptimeMillis();
		float y = 300, to = up ? -300 : 900;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		// Four moves at quarter steps; pulling down this gives y 450, 600, 750 and 900 at t+10
		// through t+40 ms.
		for (int i = 1; i <= 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y + (to - y) * i / 4, 0));
		// The release comes at t+50 ms at the end point, which is what triggers the list's refresh
		// or load.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, to, 0));
	}

	/** Once the feed's scroll to the top has run out, selects the last post (the footer can't be selected). */
	private void scrollToEnd(ListView list) {
		later(1000);
		// With a count of 20 (two leading entries, 17 posts, one footer), this selects position
		// 18, the last post.
		list.setSelection(list.getAdapter().getCount() - 2);
		later(100);
	}

	/** Opens the detail of this feed post by its comment icon. */
	private View openDetail(String content) {
		// Tapping a post's comment counter, not the row itself, is what opens its detail.
		feedRow(content).findViewById(R.id._comment_text).performClick();
		waitTop(NeighborCircleItemDetailFragment.class);
		return page();
	}

	private void touch(View v) {
		long t = SystemClock.uptimeMillis();
		// Only a down event at (1,1) is sent, with no up; the tests use this on the send buttons
		// in place of performClick.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	@Test
	public void feedShowsServerPostsRefreshesAndPagesOn() {
		UserLoginEntry neighbour = signIn("13800000002", 101, 1);
		// Sixteen posts are stored oldest first, so the newest one is expected at the top of the
		// first page.
		for (int i = 1; i <= 16; i++) post(neighbour, "帖子" + i, "");
		open("13800000001");
		assertEquals("用户0002", text(feedRow("帖子16"), R.id.nick_name));
		assertEquals(View.VISIBLE, main.findViewById(R.id.view_viewFlow).getVisibility());
		View head = main.getWindow().getDecorView();
		assertEquals("春节物业值班安排 您有多条缴费信息，请点击查看", text(head, R.id.notice_title) + " " + text(head, R.id.pay_content));
		// Added after the app has loaded, so it shows only once the pull-down below refreshes the
		// feed.
		post(neighbour, "新帖", "");
		pull(feed(), false);
		feedRow("新帖");
		ListView list = feed().getRefreshableView();
		scrollToEnd(list);
		// After the refresh the first page reaches down to the third-oldest post: the new post
		// plus posts 16 through 3, fifteen in all.
		feedRow("帖子3");
		pull(feed(), true);
		// Pulling up at the end loads the rest: two leading entries, all 17 posts and the footer
		// make 20.
		waitUntil(() -> list.getAdapter().getCount() == 2 + 17 + 1);
		scrollToEnd(list);
		feedRow("帖子1");
	}

	@Test
	public void likesFromFeedAndDetailCountOnServerAndScreen() {
		UserLoginEntry neighbour = signIn("13800000002", 101, 1);
		State.Post a = post(neighbour, "求推荐装修师傅", ""), b = post(neighbour, "周末一起爬山", "");
		open("13800000001");
		TextView like = feedRow("求推荐装修师傅").findViewById(R.id.zambia_text);
		like.performClick();
		waitUntil(() -> "1".contentEquals(like.getText()));
		// The like is checked on the server record as well as in the counter on screen.
		assertEquals(1, a.likes);
		View detail = openDetail("周末一起爬山");
		TextView detailLike = detail.findViewById(R.id.zambia_text);
		detailLike.performClick();
		waitUntil(() -> "1".contentEquals(detailLike.getText()));
		assertEquals(1, b.likes);
		page().findViewById(R.id.title_left_btn).performClick();
		later(100);
		// After going back from the detail, the feed row shows the like that was given on the
		// detail page.
		assertEquals("1", text(feedRow("周末一起爬山"), R.id.zambia_text));
	}

	@Test
	public void detailShowsCommentsAndRepliesToOneButSendsNoEmptyOne() throws Exception {
		UserLoginEntry neighbour = signIn("13800000002", 101, 1);
		State.Post p = post(neighbour, "谁家的猫丢了", "");
		State.Comment c = new State.Comment();
		// The post's comment counter is set to match its one seeded comment.
		c.id = p.comments = 1;
		c.uid = neighbour.id;
		c.target = p.id;
		c.nickname = "用户0002";
		c.content = "黄色的那只";
		server.state().comments.add(c);
		open("13800000001");
		View detail = openDetail("谁家的猫丢了");
		ListView comments = detail.findViewById(R.id.mCommnetList);
		waitUntil(() -> row(comments, R.id.comment_text, "黄色的那只") != null);
		// With the input still empty, the send button only shows a toast and nothing reaches the
		// server.
		touch(detail.findViewById(R.id.send_btn));
		assertEquals("请输入评论内容", lastToast());
		// Tapping a comment's right-hand area makes it the reply target, which the input's hint
		// then names.
		row(comments, R.id.comment_text, "黄色的那只").findViewById(R.id.right_ly).performClick();
		EditText input = detail.findViewById(R.id.comment_text);
		assertEquals("回复:用户0002", input.getHint().toString());
		input.setText("在三号楼下");
		// Waits longer than the 0.5 s during which a repeated tap on the same button is dropped.
		Thread.sleep(600);
		touch(detail.findViewById(R.id.send_btn));
		waitUntil(() -> row(comments, R.id.comment_text, "在三号楼下") != null);
		assertEquals("用户0001 回复 用户0002", text(row(comments, R.id.comment_text, "在三号楼下"), R.id.nick_name));
		// The reply is stored as the second comment, with refuid set to the author of the comment
		// it answers.
		assertEquals(neighbour.id, server.state().comments.get(1).refuid);
		input.setText("谢谢");
		Thread.sleep(600);
		touch(detail.findViewById(R.id.send_btn));
		waitUntil(() -> server.state().comments.size() == 3);
		// The next comment is sent after a reply, and its refuid of 0 shows the reply target does
		// not carry over.
		assertEquals(0, server.state().comments.get(2).refuid);
		page().findViewById(R.id.title_left_btn).performClick();
		later(100);
		// The feed counter shows 3: the seeded comment plus the two that were sent.
		assertEquals("3", text(feedRow("谁家的猫丢了"), R.id._comment_text));
	}

	@Test
	public void reportNeedsAReasonThenReachesServer() throws Exception {
		UserLoginEntry neighbour = signIn("13800000002", 101, 1);
		State.Post p = post(neighbour, "低价出售", "");
		open("13800000001");
		// The detail page's right title button opens a dialog that holds the report button.
		openDetail("低价出售").findViewById(R.id.title_right_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.report_btn).performClick();
		waitTop(ReportFragment.class);
		View report = page();
		report.findViewById(R.id.title_right_tv).performClick();
		// Submitting with no reason chosen only shows the required-reason toast.
		assertEquals(main.getString(R.string.reports_reason_required), lastToast());
		report.findViewById(R.id.reason_rb2).performClick();
		((EditText) report.findViewById(R.id.reason_certify_et)).setText("广告");
		Thread.sleep(600); // a second tap on the same button within 0.5 s is dropped
		report.findViewById(R.id.title_right_tv).performClick();
		waitUntil(() -> main.getString(R.string.reports_success).equals(lastToast()));
		State.Report r = server.state().reports.get(0);
		// The report is stored with type 1, the post id as its target, zone 101 as its code, and
		// the typed text as its content.
		assertEquals("1 " + p.id + " 101 广告", r.type + " " + r.target + " " + r.code + " " + r.content);
		// After the success toast, the report page closes back to the post's detail.
		waitTop(NeighborCircleItemDetailFragment.class);
	}

	@Test
	public void postWithTwoPhotosShowsInFeed() throws Exception {
		galleryWithTwoPhotos();
		open("13800000001");
		ViewGroup feedPage = (ViewGroup) feed().getParent();
		// The feed page's last child is the control that opens the release page.
		feedPage.getChildAt(feedPage.getChildCount() - 1).performClick();
		waitTop(ReleaseTalkFragment.class);
		View release = page();
		TextView submit = release.findViewById(R.id.title_right_tv);
		// Submit starts disabled and, as checked below, becomes enabled once photos are confirmed,
		// before any text is typed.
		assertFalse(submit.isEnabled());
		release.findViewById(R.id.picAddBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.select_from_the_album).performClick();
		waitTop(PhotoSelectorFragment.class);
		GridView grid = page().findViewById(R.id.gv_photos_ar);
		waitUntil(() -> grid.getChildCount() == 2);
		// In each grid cell, child 1 is the select control; child 0, tapped further down, opens
		// the preview.
		for (int i = 0; i < 2; i++) ((ViewGroup) grid.getChildAt(i)).getChildAt(1).performClick();
		// The confirm button counts the chosen photos against a limit of six.
		assertEquals(main.getString(R.string.sure) + "(2/6)", text(page(), R.id.title_right_tv));
		page().findViewById(R.id.tv_preview_ar).performClick();
		waitTop(PhotoPreviewFragment.class);
		assertEquals("1/2", text(page(), R.id.tv_percent_app));
		page().findViewById(R.id.back_btn).performClick();
		waitTop(PhotoSelectorFragment.class);
		((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();
		waitTop(PhotoPreviewFragment.class);
		assertEquals("2/2", text(page(), R.id.tv_percent_app));
		pauseBeforeNextTap();
		page().findViewById(R.id.back_btn).performClick();
		waitTop(PhotoSelectorFragment.class);
		page().findViewById(R.id.title_right_tv).performClick();
		waitTop(ReleaseTalkFragment.class);
		assertTrue(submit.isEnabled());
		((EditText) release.findViewById(R.id.say_say_et)).setText("楼下花开了");
		submit.performClick();
		View row = feedRow("楼下花开了");
		assertEquals(2, ((GridView) row.findViewById(R.id.img_gridview)).getAdapter().getCount());
		// The stored post keeps its images as one comma-separated string, here with two entries,
		// and two files were uploaded.
		assertEquals(2, server.state().threads.get(0).images.split(",").length);
		assertEquals(2, server.state().files.size());
	}

	@Test
	public void neighbourProfileShowsTheirPicturesAndPosts() {
		UserLoginEntry neighbour = signIn("13800000002", 101, 1);
		server.state().user(neighbour.id).proverb = "远亲不如近邻";
		post(neighbour, "阳台种的番茄", ApiServer.FILES_URL + "t1.jpg," + ApiServer.FILES_URL + "t2.jpg");
		open("13800000001");
		// Holding the state's lock keeps the server from answering while the profile is opened and
		// left again. The second visit below must then fill in even though an earlier reply
		// arrived late.
		synchronized (server.state()) { // user/info answers only after the page is left
			feedRow("阳台种的番茄").findViewById(R.id.head_img).performClick();
			waitTop(InformationFragment.class);
			main.getSupportFragmentManager().popBackStack();
		}
		letRepliesArrive();
		feedRow("阳台种的番茄").findViewById(R.id.head_img).performClick();
		waitTop(InformationFragment.class);
		View info = page();
		waitUntil(() -> "远亲不如近邻".equals(text(info, R.id.sign_tv)));
		assertEquals("用户0002", text(info, R.id.title_text));
		GridView pics = info.findViewById(R.id.neighbor_circle_pics);
		assertEquals(2, pics.getAdapter().getCount());
		// Clicking the second picture opens the zoom pager on item 1, not on the first picture.
		pics.performItemClick(pics.getChildAt(1), 1, 1);
		waitTop(PhotoZoomInFragment.class);
		assertEquals(1, ((ViewPager) page().findViewById(R.id.view_pager)).getCurrentItem());
		main.getSupportFragmentManager().popBackStack();
		waitTop(InformationFragment.class);
		// The profile's circle entry opens the say list titled with that neighbour's nickname.
		info.findViewById(R.id.view_nc).performClick();
		ListView says = sayList();
		assertEquals("用户0002的邻居圈", text(page(), R.id.title_text));
		waitUntil(() -> row(says, R.id.content_text, "阳台种的番茄") != null);
	}

	@Test
	public void authorSeesNeighboursLikeAndCommentInNotices() {
		UserLoginEntry author = signIn("13800000001", 101, 1);
		post(author, "明天停电吗", "");
		open("13800000002");
		feedRow("明天停电吗").findViewById(R.id.zambia_text).performClick();
		View detail = openDetail("明天停电吗");
		((EditText) detail.findViewById(R.id.comment_text)).setText("物业说不停");
		touch(detail.findViewById(R.id.send_btn));
		// Two server messages are expected, one for the like and one for the comment.
		waitUntil(() -> server.state().comments.size() == 1 && server.state().messages.size() == 2);

		// Opens the app again as the post's author to see the notices those two actions left.
		open("13800000001");
		feedRow("明天停电吗");
		ViewGroup feedPage = (ViewGroup) feed().getParent();
		assertEquals(5, feedPage.getChildCount()); // the bell's red dot is added
		feedPage.findViewById(R.id.title_left_btn).performClick();
		// Tapping the bell removes the red dot again, leaving four children.
		assertEquals(4, feedPage.getChildCount());
		waitTop(MyNoticeFragment.class);
		ListView notices = page().findViewById(R.id.mNoticeListView);
		waitUntil(() -> row(notices, R.id.contentTv, "明天停电吗") != null);
		View n = row(notices, R.id.contentTv, "明天停电吗");
		assertEquals(1, notices.getAdapter().getCount());
		// The single notice row counts one like and one comment.
		assertEquals("1 1", text(n, R.id.like_count_tv) + " " + text(n, R.id.chat_count_tv));
		notices.performItemClick(n, 0, 0);
		waitTop(NeighborCircleItemDetailFragment.class);
		ListView comments = page().findViewById(R.id.mCommnetList);
		waitUntil(() -> row(comments, R.id.comment_text, "物业说不停") != null);
		assertEquals("明天停电吗", text(page(), R.id.content_text));
	}

	@Test
	public void mineListsMyPostsAndMyNewNicknameReachesThemInTheFeed() {
		UserLoginEntry me = signIn("13800000001", 101, 1);
		post(me, "我的帖子", "");
		// startMain is called directly because signIn above already signed this user in.
		main = startMain();
		feedRow("我的帖子");
		main.findViewById(R.id.mine).performClick();
		main.findViewById(R.id.say_say_ly).performClick();
		ListView says = sayList();
		waitUntil(() -> row(says, R.id.content_text, "我的帖子") != null);
		// Popping the say page returns to the mine tab, where the profile row is tapped next.
		main.getSupportFragmentManager().popBackStack();
		main.findViewById(R.id.modify_per_info_ly).performClick();
		waitTop(ModifyInfoFragment.class);
		page().findViewById(R.id.nick_name_ly).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.input_nick_name)).setText("老王");
		dlg.findViewById(R.id.title_right_tv).performClick();
		// Waits for the new nickname to reach the server before going back to the circle.
		waitUntil(() -> "老王".equals(server.state().user(me.id).nickname));
		main.findViewById(R.id.neighbor_circle).performClick();
		// The feed row of an older post shows the new nickname once the feed reloads.
		waitUntil(() -> "老王".equals(text(feedRow("我的帖子"), R.id.nick_name)));
	}
}
