/*
 * Exercises the Mine tab of the main activity against the stub server. It covers profile edits
 * (nickname, signature, hometown, mobile, sex, birthday, occupation, hobbies, avatar), the owner
 * code, and the about pages with the version check and feedback. openMine signs a fixed mobile in
 * with a given role and opens the tab. page() returns the view of the fragment on top of the main
 * content frame, so every lookup follows whatever page the last tap pushed. user() re-reads that
 * mobile's record from server state, and tests poll it with waitUntil until the app's request has
 * landed. row, tapRow and textOf find list rows by their text rather than by a fixed position.
 */
package com.alvolix.hamlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.GridView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import android.widget.ListView;

import com.alvolix.hamlet.ui.fragment.AboutFragment;
import com.alvolix.hamlet.ui.fragment.AboutSqcCommonFragment;
import com.alvolix.hamlet.ui.fragment.BusinessCooperationFragment;
import com.alvolix.hamlet.ui.fragment.HobbyFragment;
import com.alvolix.hamlet.ui.fragment.OccupationFragment;
import com.alvolix.hamlet.ui.fragment.SqcHelpFragment;
import com.alvolix.hamlet.ui.fragment.SubOccupationFragment;
import com.alvolix.hamlet.util.ConfigerHelper;
import com.alvolix.hamlet.ui.fragment.ChangeMobileNumberFragment;
import com.alvolix.hamlet.ui.fragment.CityChooseFragment;
import com.alvolix.hamlet.ui.fragment.SecondRegionsFragment;
import com.alvolix.hamlet.ui.fragment.FeedBackFragment;
import com.alvolix.hamlet.ui.fragment.ModifyInfoFragment;
import com.alvolix.hamlet.ui.fragment.OwerVeriCodeFragment;
import com.alvolix.hamlet.ui.fragment.SignatureFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** The Mine tab: profile edits, the owner code, about and feedback. */
public class MineTest extends AppTestBase {
	/**
	 * The activity of the running test; openMine sets it and a test that restarts main replaces
	 * it, and page() reads through it.
	 */
	private AlvoLixMainActivity main;

	private AlvoLixMainActivity openMine(int role) {
		// The role decides what the tab offers: ownerCodeIsOfferedToOwnersOnly shows the
		// owner-code row hidden for role 0 and usable for role 1.
		signIn("13800002222", 101, role);
		main = startMain();
		main.findViewById(R.id.mine).performClick();
		// The condition already holds, so this call is made only for whatever waitUntil does
		// before it checks it.
		waitUntil(() -> true);
		return main;
	}

	private View page() {
		return top(main, R.id.mainpage_ly).getView();
	}

	private apistub.State.User user() {
		// Looked up afresh on each call, so polling sees the server's latest record rather than a
		// stale copy.
		return server.state().userByMobile("13800002222");
	}

	@Test
	public void nicknameIsSavedOnServerAndShown() {
		openMine(0);
		main.findViewById(R.id.modify_per_info_ly).performClick();
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof ModifyInfoFragment);
		page().findViewById(R.id.nick_name_ly).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.input_nick_name)).setText("");
		dlg.findViewById(R.id.title_right_tv).performClick();
		assertEquals("请输入您的昵称...", lastToast());
		assertTrue(dlg.isShowing());
		pauseBeforeNextTap();
		((EditText) dlg.findViewById(R.id.input_nick_name)).setText("老王");
		dlg.findViewById(R.id.title_right_tv).performClick();
		// The server value is awaited first, then the label, since the page may refresh only after
		// the reply.
		waitUntil(() -> "老王".equals(user().nickname));
		waitUntil(() -> "老王".equals(((TextView) page().findViewById(R.id.nick_name)).getText().toString()));
	}

	@Test
	public void signatureIsSavedAndEmptyOneRefused() {
		openMine(0);
		main.findViewById(R.id.modify_per_info_ly).performClick();
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof ModifyInfoFragment);
		page().findViewById(R.id.sign_ly).performClick();
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof SignatureFragment);
		// Saving with the signature field still empty must be refused.
		page().findViewById(R.id.title_right_tv).performClick();
		assertEquals(main.getString(R.string.please_input_sign_name), lastToast());
		pauseBeforeNextTap();
		((EditText) page().findViewById(R.id.sign_et)).setText("远亲不如近邻");
		page().findViewById(R.id.title_right_tv).performClick();
		waitUntil(() -> "远亲不如近邻".equals(user().proverb));
	}

	private void openProfileRow(int rowId) {
		openMine(0);
		main.findViewById(R.id.modify_per_info_ly).performClick();
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof ModifyInfoFragment);
		page().findViewById(rowId).performClick();
	}

	/** Taps the list row whose text contains the given name, once the list shows it. */
	private void tapRow(String name) {
		// Waits for the row because the list is filled only after the server replies; row returns
		// -1 until then.
		waitUntil(() -> row(name) >= 0);
		ListView lv = (ListView) page().findViewById(R.id.mLv);
		int i = row(name);
		// The row view passed is freshly made by the adapter for that position, and the position
		// doubles as the item id.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	private int row(String name) {
		// Returns -1 while the top page has no list or its adapter is not set yet, which keeps
		// tapRow waiting instead of failing.
		View v = page() == null ? null : page().findViewById(R.id.mLv);
		if (!(v instanceof ListView) || ((ListView) v).getAdapter() == null) return -1;
		ListView lv = (ListView) v;
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (String.valueOf(lv.getAdapter().getItem(i)).contains(name) || textOf(lv.getAdapter().getView(i, null, lv)).contains(name)) return i;
		return -1;
	}

	private static String textOf(View v) {
		// Text is gathered depth-first with no separator: a row holding the labels 烹饪 and 科技
		// yields 烹饪科技, which the hobbies test relies on.
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder b = new StringBuilder();
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(textOf(((android.view.ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	@Test
	public void hometownIsChosenTwoLevelsDeep() {
		openProfileRow(R.id.hometown_ly);
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof CityChooseFragment);
		tapRow("辽宁省");
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof SecondRegionsFragment);
		tapRow("营口市");
		waitUntil(() -> user().hometown.contains("营口市"));
		// Two taps yield the province then the city, stored on the server as a two-element list.
		assertEquals(java.util.List.of("辽宁省", "营口市"), user().hometown);
	}

	@Test
	public void mobileIsChangedWithItsSmsCode() {
		openProfileRow(R.id.change_mpn_ly);
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof ChangeMobileNumberFragment);
		((EditText) page().findViewById(R.id.input_mobile_tel)).setText("13900003333");
		page().findViewById(R.id.obtain_verification_code).performClick();
		// The new mobile must first receive a code; the wrong one is expected to be refused before
		// the real one is sent.
		waitUntil(() -> server.state().smsCodes.containsKey("13900003333"));
		((EditText) page().findViewById(R.id.input_verification_code)).setText("000000");
		page().findViewById(R.id.login).performClick();
		waitUntil(() -> "验证码错误".equals(lastToast()));
		pauseBeforeNextTap();
		((EditText) page().findViewById(R.id.input_verification_code)).setText(server.state().smsCodes.get("13900003333"));
		page().findViewById(R.id.login).performClick();
		// The change is complete once the server can find a user under the new mobile.
		waitUntil(() -> server.state().userByMobile("13900003333") != null);
	}

	@Test
	public void ownerCodeIsOfferedToOwnersOnly() {
		openMine(0);
		assertEquals(View.GONE, main.findViewById(R.id.owner_code_ly).getVisibility());
		// State is reset before the same mobile signs in again as an owner, so the second login
		// starts from scratch.
		server.reset();
		openMine(1);
		main.findViewById(R.id.owner_code_ly).performClick();
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof OwerVeriCodeFragment);
		waitUntil(() -> ((TextView) page().findViewById(R.id.owner_code_tv)).getText().length() > 0);
		String shown = ((TextView) page().findViewById(R.id.owner_code_tv)).getText().toString();
		// The page may wrap the code in other text, so it only has to contain one of the server's
		// owner codes.
		assertTrue(server.state().owcodes.keySet().stream().anyMatch(shown::contains));
	}

	@Test
	public void aboutChecksVersionAndSendsFeedback() {
		openMine(0);
		main.findViewById(R.id.about_ly).performClick();
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof AboutFragment);
		page().findViewById(R.id.version_rl).performClick();
		// With the version check, the expected toast is the app's own last_version string.
		waitUntil(() -> main.getString(R.string.last_version).equals(lastToast()));
		page().findViewById(R.id.feedback_ly).performClick();
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof FeedBackFragment);
		page().findViewById(R.id.feedback_btn).performClick();
		// Empty feedback is refused with a toast before anything is sent.
		assertEquals("请输入您的反馈意见", lastToast());
		pauseBeforeNextTap();
		((EditText) page().findViewById(R.id.feedback_et)).setText("楼道灯坏了");
		page().findViewById(R.id.feedback_btn).performClick();
		waitUntil(() -> !server.state().feedbacks.isEmpty());
		assertEquals("楼道灯坏了", server.state().feedbacks.get(0).content);
	}

	private String text(int id) {
		return ((TextView) page().findViewById(id)).getText().toString();
	}

	private void open(int rowId, Class<?> page) {
		page().findViewById(rowId).performClick();
		waitUntil(() -> page.isInstance(top(main, R.id.mainpage_ly)));
	}

	@Test
	public void sexAndBirthdayAreSavedFromTheirDialogs() {
		openProfileRow(R.id.sex_ly);
		// The sex choice lives in a dialog window, so its button is found there; male is stored as
		// 1 and shown as 男.
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.male).performClick();
		waitUntil(() -> user().sex == 1 && "男".equals(text(R.id.sex_tv)));
		page().findViewById(R.id.age_ly).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based: month 2 is March, so the saved and shown date is
		// 1990-3-7, with no zero padding.
		d.updateDate(1990, 2, 7);
		d.getButton(Dialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "1990-3-7".equals(user().birthday) && "1990-3-7".equals(text(R.id.age_tv)));
		main = startMain(); // the next start shows both again
		main.findViewById(R.id.mine).performClick();
		main.findViewById(R.id.modify_per_info_ly).performClick();
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof ModifyInfoFragment);
		// Both labels are read from the freshly started activity, so the values come back from
		// stored data, not from the earlier page.
		assertEquals("男 1990-3-7", text(R.id.sex_tv) + " " + text(R.id.age_tv));
	}

	@Test
	public void occupationIsPickedTwoLevelsDeepAsCareer() {
		openProfileRow(R.id.occupation_ly);
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof OccupationFragment);
		// The first row is tapped twice on the same list id: on OccupationFragment it opens
		// SubOccupationFragment, and there it saves and returns to ModifyInfoFragment.
		for (Class<?> next : List.of(SubOccupationFragment.class, ModifyInfoFragment.class)) {
			ListView lv = (ListView) page().findViewById(R.id.mainOccupationLv);
			lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
			waitUntil(() -> next.isInstance(top(main, R.id.mainpage_ly)));
		}
		// The career is stored as both levels, while the profile row shows only the second.
		assertEquals(List.of("IT", "计算机硬件"), user().career);
		assertEquals("计算机硬件", text(R.id.occupation_tv));
	}

	@Test
	public void hobbiesAreChosenAndSaved() {
		openProfileRow(R.id.hobby_ly);
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof HobbyFragment);
		page().findViewById(R.id.title_right_tv).performClick();
		assertEquals("请选择您的标签类型!", lastToast());
		GridView gv = (GridView) page().findViewById(R.id.mHobbyGv);
		// Positions 1 and 4 are expected to be 烹饪 and 科技, saved in that order.
		for (int i : new int[] {1, 4}) gv.getAdapter().getView(i, null, gv).findViewById(R.id.hobby_label).performClick();
		pauseBeforeNextTap();
		page().findViewById(R.id.title_right_tv).performClick();
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof ModifyInfoFragment);
		assertEquals(List.of("烹饪", "科技"), user().hobby);
		// textOf joins the shown labels without separators, hence the run-together text.
		assertTrue(textOf(page().findViewById(R.id.mTableLayout)).contains("烹饪科技"));
	}

	private static void writeImage(File f) throws Exception {
		// Writes a real 8x8 RGB JPEG so the app has a decodable image; mkdirs covers a cache
		// directory that does not exist yet.
		f.getParentFile().mkdirs();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
	}

	@Test
	public void avatarIsPickedCroppedAndUploaded() throws Exception {
		openProfileRow(R.id.head_bg_ly);
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.select_from_the_album).performClick();
		ShadowActivity sa = shadowOf(main);
		// The album pick must be started for a result; receiveResult later feeds the answer back
		// to the activity for that same intent.
		Intent pick = sa.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(app.getCacheDir(), "photo.jpg");
		writeImage(photo);
		sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = sa.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// No crop app runs, so the test writes an image to the file the crop intent named as its
		// output, where the app will read it.
		writeImage(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// An empty result intent is enough; the app is expected to read the cropped file from the
		// output path it chose.
		sa.receiveResult(crop, Activity.RESULT_OK, new Intent());
		waitUntil(() -> !user().headimg.isEmpty());
		// The avatar URL saved on the user must end with the key of an uploaded file.
		assertTrue(server.state().files.keySet().stream().anyMatch(user().headimg::endsWith));
	}

	@Test
	public void aboutOpensIntroductionCooperationAndHelp() {
		openMine(0);
		main.findViewById(R.id.about_ly).performClick();
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof AboutFragment);
		open(R.id.sqc_about_ly, AboutSqcCommonFragment.class);
		assertEquals(main.getString(R.string.sqc_about), text(R.id.title_text));
		// The introduction page loads the URL configured in ConfigerHelper rather than a bundled
		// page.
		assertEquals(ConfigerHelper.getInstance().getSqcAboutUrl(), shadowOf((WebView) page().findViewById(R.id.mWebView)).getLastLoadedUrl());
		// The title's left button returns to the about page before the next row is opened.
		open(R.id.title_left_btn, AboutFragment.class);
		open(R.id.business_cooperation_ly, BusinessCooperationFragment.class);
		page().findViewById(R.id.community_business_phone).performClick();
		// The cooperation phone tap starts a dial activity whose data is a tel: URI.
		assertEquals("tel:13800000000", shadowOf(main).getNextStartedActivity().getDataString());
		open(R.id.title_left_btn, AboutFragment.class);
		open(R.id.help_ly, SqcHelpFragment.class);
		open(R.id.disclaimer_ly, AboutSqcCommonFragment.class);
		// The disclaimer is a bundled asset page, unlike the introduction.
		assertEquals("file:///android_asset/html/Disclaimer.html", shadowOf((WebView) page().findViewById(R.id.mWebView)).getLastLoadedUrl());
	}
}
