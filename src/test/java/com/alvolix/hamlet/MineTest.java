package com.alvolix.hamlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import android.widget.ListView;

import com.alvolix.hamlet.ui.fragment.AboutFragment;
import com.alvolix.hamlet.ui.fragment.ChangeMobileNumberFragment;
import com.alvolix.hamlet.ui.fragment.CityChooseFragment;
import com.alvolix.hamlet.ui.fragment.SecondRegionsFragment;
import com.alvolix.hamlet.ui.fragment.FeedBackFragment;
import com.alvolix.hamlet.ui.fragment.ModifyInfoFragment;
import com.alvolix.hamlet.ui.fragment.OwerVeriCodeFragment;
import com.alvolix.hamlet.ui.fragment.SignatureFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab: profile edits, the owner code, about and feedback. */
public class MineTest extends AppTestBase {
	private AlvoLixMainActivity main;

	private AlvoLixMainActivity openMine(int role) {
		signIn("13800002222", 101, role);
		main = startMain();
		main.findViewById(R.id.mine).performClick();
		waitUntil(() -> true);
		return main;
	}

	private View page() {
		return top(main, R.id.mainpage_ly).getView();
	}

	private apistub.State.User user() {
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
		waitUntil(() -> row(name) >= 0);
		ListView lv = (ListView) page().findViewById(R.id.mLv);
		int i = row(name);
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	private int row(String name) {
		View v = page() == null ? null : page().findViewById(R.id.mLv);
		if (!(v instanceof ListView) || ((ListView) v).getAdapter() == null) return -1;
		ListView lv = (ListView) v;
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (String.valueOf(lv.getAdapter().getItem(i)).contains(name) || textOf(lv.getAdapter().getView(i, null, lv)).contains(name)) return i;
		return -1;
	}

	private static String textOf(View v) {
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
		assertEquals(java.util.List.of("辽宁省", "营口市"), user().hometown);
	}

	@Test
	public void mobileIsChangedWithItsSmsCode() {
		openProfileRow(R.id.change_mpn_ly);
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof ChangeMobileNumberFragment);
		((EditText) page().findViewById(R.id.input_mobile_tel)).setText("13900003333");
		page().findViewById(R.id.obtain_verification_code).performClick();
		waitUntil(() -> server.state().smsCodes.containsKey("13900003333"));
		((EditText) page().findViewById(R.id.input_verification_code)).setText("000000");
		page().findViewById(R.id.login).performClick();
		waitUntil(() -> "验证码错误".equals(lastToast()));
		pauseBeforeNextTap();
		((EditText) page().findViewById(R.id.input_verification_code)).setText(server.state().smsCodes.get("13900003333"));
		page().findViewById(R.id.login).performClick();
		waitUntil(() -> server.state().userByMobile("13900003333") != null);
	}

	@Test
	public void ownerCodeIsOfferedToOwnersOnly() {
		openMine(0);
		assertEquals(View.GONE, main.findViewById(R.id.owner_code_ly).getVisibility());
		server.reset();
		openMine(1);
		main.findViewById(R.id.owner_code_ly).performClick();
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof OwerVeriCodeFragment);
		waitUntil(() -> ((TextView) page().findViewById(R.id.owner_code_tv)).getText().length() > 0);
		String shown = ((TextView) page().findViewById(R.id.owner_code_tv)).getText().toString();
		assertTrue(server.state().owcodes.keySet().stream().anyMatch(shown::contains));
	}

	@Test
	public void aboutChecksVersionAndSendsFeedback() {
		openMine(0);
		main.findViewById(R.id.about_ly).performClick();
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof AboutFragment);
		page().findViewById(R.id.version_rl).performClick();
		waitUntil(() -> main.getString(R.string.last_version).equals(lastToast()));
		page().findViewById(R.id.feedback_ly).performClick();
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof FeedBackFragment);
		page().findViewById(R.id.feedback_btn).performClick();
		assertEquals("请输入您的反馈意见", lastToast());
		pauseBeforeNextTap();
		((EditText) page().findViewById(R.id.feedback_et)).setText("楼道灯坏了");
		page().findViewById(R.id.feedback_btn).performClick();
		waitUntil(() -> !server.state().feedbacks.isEmpty());
		assertEquals("楼道灯坏了", server.state().feedbacks.get(0).content);
	}
}
