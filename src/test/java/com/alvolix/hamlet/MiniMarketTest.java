/*
 * Drives the mini-market pages that tests push onto the main activity's content frame: choosing
 * goods across groups, the cart and its totals, adding and editing the delivery address, ordering,
 * order info, the order list, and SMS confirmation of a phone. Before each test the singleton
 * OrderController is reset and a user signs in to zone 101. The view, text, click and type helpers
 * act on whichever fragment is on top, so each call follows the navigation the previous one
 * caused. fillCart and cartWithAddress build the shared starting states, and expected prices come
 * from the stub server's goods.
 */
package com.alvolix.hamlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import apistub.State;

import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import com.alvolix.hamlet.ui.fragment.MiniMarketAddressEditFragment;
import com.alvolix.hamlet.ui.fragment.MiniMarketAddressFragment;
import com.alvolix.hamlet.ui.fragment.MiniMarketGoodsChoiceFragment;
import com.alvolix.hamlet.ui.fragment.MiniMarketOrderInfoFragment;
import com.alvolix.hamlet.ui.fragment.MiniMarketOrderListFragment;
import com.alvolix.hamlet.ui.fragment.MiniMarketShopCartFragment;
import com.alvolix.hamlet.ui.fragment.MiniMarketSmscodeFragment;
import com.alvolix.hamlet.ui.fragment.MiniMarketSuccessFragment;
import com.alvolix.hamlet.uicontroller.OrderController;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The mini market (hidden in the discover tab, so opened as its own page): goods, cart, address, order, order info and list. */
public class MiniMarketTest extends AppTestBase {
	private AlvoLixMainActivity main;
	/**
	 * Server id of the signed-in user; server addresses are keyed by it, and the SMS test looks
	 * the user up with it.
	 */
	private int uid;

	@Before
	public void signInZone101() {
		// OrderController is a singleton, so its finish callback and cart are cleared or they
		// would carry over from the previous test.
		OrderController.getInstance().setOrderFinish(null);
		OrderController.getInstance().clear();
		uid = signIn("13800001010", 101, 1).id;
		main = startMain();
	}

	private Fragment open(Fragment f, Bundle args) {
		// The fragment is added with its class name as tag, and the fragment now on top is
		// returned.
		main.gotoFragmentByAdd(args, R.id.mainpage_ly, f, f.getClass().getName());
		return top(main, R.id.mainpage_ly);
	}

	private View view(int id) {
		return top(main, R.id.mainpage_ly).getView().findViewById(id);
	}

	private TextView text(int id) {
		return (TextView) view(id);
	}

	private void click(int id) {
		view(id).performClick();
	}

	private void type(int id, String s) {
		((EditText) text(id)).setText(s);
	}

	/** Clicks a view of the goods row with this title in the shown group. */
	private void clickRow(String title, int id) {
		// Only rows currently laid out as ListView children are searched, so the row must be on
		// screen; otherwise an AssertionError names the missing title.
		ListView goods = (ListView) view(R.id.subListView);
		for (int i = 0; i < goods.getChildCount(); i++) {
			View row = goods.getChildAt(i);
			if (title.equals(((TextView) row.findViewById(R.id.goods_name)).getText().toString())) {
				row.findViewById(id).performClick();
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** Goods page: two waters from 饮料 and one bag of crisps from 零食, then the cart. */
	private void fillCart() {
		open(new MiniMarketGoodsChoiceFragment(), null);
		// The first group's goods list is ready once its two rows are laid out.
		waitUntil(() -> ((ListView) view(R.id.subListView)).getChildCount() == 2);
		clickRow("矿泉水", R.id.add_goods);
		clickRow("矿泉水", R.id.add_goods);
		ListView groups = (ListView) view(R.id.mainListView);
		// Row 1 of the group list is the 零食 group; tapping it switches the goods shown.
		groups.performItemClick(groups.getChildAt(1), 1, 1);
		top(main, R.id.mainpage_ly);
		clickRow("薯片", R.id.add_goods);
		top(main, R.id.mainpage_ly);
	}

	/** A second tap on the same button within 500 ms counts as a double click. */
	private void pause() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			// An interrupt is rethrown unchecked so the test fails instead of going on without the
			// pause.
			throw new RuntimeException(e);
		}
	}

	private String dialogText(int id) {
		// These dialogs use their own layout, so their text is found through the window rather
		// than the AlertDialog's message.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return ((TextView) d.getWindow().findViewById(id)).getText().toString();
	}

	@Test
	public void goodsOfTwoGroupsMakeTheCartTotal() {
		Fragment goods = new MiniMarketGoodsChoiceFragment();
		main.gotoFragmentByAdd(null, R.id.mainpage_ly, goods, goods.getClass().getName());
		main.getSupportFragmentManager().executePendingTransactions();
		goods.getView().findViewById(R.id.title_left_btn).performClick(); // back before cvs/group and cvs/itemlist answer
		// Even after the late replies arrive, the back stack must stay empty, so a reply must not
		// push or restore the page that was left.
		letRepliesArrive();
		assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
		open(new MiniMarketGoodsChoiceFragment(), null);
		waitUntil(() -> ((ListView) view(R.id.mainListView)).getChildCount() == 3);
		// An empty cart shows this label, disables pay and names the amount still needed for
		// delivery.
		assertEquals("购物车是空的", text(R.id.shop_cart_total_price_tv).getText().toString());
		assertFalse(text(R.id.payBillTv).isEnabled());
		assertEquals("还差1元起送", text(R.id.payBillTv).getText().toString());

		fillCart();
		assertEquals("3", text(R.id.shoppingCartTv).getText().toString());
		// Two waters plus one crisps total 10.5; removing the crisps leaves 4.0, so water is 2.0
		// each and crisps 6.5.
		assertEquals("共10.5元", text(R.id.shop_cart_total_price_tv).getText().toString());
		clickRow("薯片", R.id.sub_goods);
		assertEquals("共4.0元", text(R.id.shop_cart_total_price_tv).getText().toString());
		clickRow("薯片", R.id.add_goods);
		click(R.id.payBillTv);
		assertTrue(top(main, R.id.mainpage_ly) instanceof MiniMarketShopCartFragment);
		ViewGroup rows = (ViewGroup) view(R.id.container_ll);
		assertEquals(4, rows.getChildCount());
		assertEquals("x2", ((TextView) rows.getChildAt(0).findViewById(R.id.good_count_tv)).getText().toString());
		assertTrue(text(R.id.shop_cart_total_price_tv).getText().toString().contains("10.5元"));
	}

	@Test
	public void zoneWithoutShopShowsNoGoods() {
		// The same mobile signs in to zone 102, whose goods page shows a toast and is not kept on
		// the back stack.
		signIn("13800001010", 102, 1);
		open(new MiniMarketGoodsChoiceFragment(), null);
		waitUntil(() -> "暂无商品".equals(lastToast()));
		assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void addressIsAddedFromTheCart() {
		fillCart();
		click(R.id.payBillTv);
		click(R.id.bug_order_tv);
		// Ordering without a saved address is refused.
		assertEquals("请添加收货地址", lastToast());

		click(R.id.address_rl);
		assertTrue(top(main, R.id.mainpage_ly) instanceof MiniMarketAddressEditFragment);
		type(R.id.door_et, "301");
		click(R.id.title_right_tv);
		// With only the door filled in, saving shows a dialog asking for the building; its ok
		// button closes it.
		assertEquals("请输入楼号", dialogText(R.id.content_tv));
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.ok_btn).performClick();
		// Without the pause, the next tap on the same save button would count as a double click.
		pause();
		type(R.id.building_et, "5");
		type(R.id.phone_et, "13800001010");
		click(R.id.title_right_tv);
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof MiniMarketShopCartFragment
				&& text(R.id.address_tv).getText().toString().contains("5号楼"));
		// The line joins the community name, the building with 号楼, and 门牌号 with the room, as shown
		// here for building 5 and room 301.
		assertEquals("收货地址：阳光花园5号楼门牌号301", text(R.id.address_tv).getText().toString());
		assertEquals("301", server.state().addresses.get(uid).room);
	}

	/** A saved address on the server, and the cart filled and shown with it. */
	private void cartWithAddress() {
		State.Address a = new State.Address();
		a.building = "5";
		a.room = "301";
		a.mobile = "13800001010";
		// The address is put straight into server state before the cart opens, so the cart loads
		// it from the server.
		server.state().addresses.put(uid, a);
		fillCart();
		click(R.id.payBillTv);
		waitUntil(() -> text(R.id.address_tv).getText().toString().contains("5号楼"));
	}

	private void order() {
		click(R.id.bug_order_tv);
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof MiniMarketSuccessFragment);
	}

	@Test
	public void savedAddressIsEditedFromTheAddressPage() {
		cartWithAddress();
		click(R.id.address_rl);
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof MiniMarketAddressFragment
				&& text(R.id.address_tv).getText().toString().equals("阳光花园5号楼门牌号301"));
		assertEquals("13800001010", text(R.id.phone_tv).getText().toString());
		click(R.id.eidt_iv);
		assertEquals("5", text(R.id.building_et).getText().toString());
		click(R.id.title_right_tv);
		// Saving an unchanged address is refused with a dialog, and nothing is sent.
		assertEquals("信息未修改，无需提交", dialogText(R.id.content_tv));
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.ok_btn).performClick();
		pause();
		type(R.id.door_et, "302");
		click(R.id.title_right_tv);
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof MiniMarketAddressFragment
				&& text(R.id.address_tv).getText().toString().endsWith("302"));
		click(R.id.address_rl);
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof MiniMarketShopCartFragment
				&& text(R.id.address_tv).getText().toString().endsWith("302"));
		assertEquals("302", server.state().addresses.get(uid).room);
		// Pausing keeps the next back tap from counting as a double click on that button.
		pause();
		click(R.id.title_left_btn);
		// Holding the state lock makes the reply wait until after the cart is opened and left; the
		// final assert shows it does not pull the user back.
		synchronized (server.state()) { // cvs/address answers only after the cart is left
			click(R.id.payBillTv);
			click(R.id.title_left_btn);
		}
		letRepliesArrive();
		assertTrue(top(main, R.id.mainpage_ly) instanceof MiniMarketGoodsChoiceFragment);
	}

	@Test
	public void orderShowsSuccessThenItsInfo() {
		cartWithAddress();
		type(R.id.leave_message_et, "请敲门");
		order();
		State.Order o = server.state().orders.get(0);
		// Prices are in cents: two waters at 200 plus crisps at 650 make 1050, the 共10.5元 seen on
		// the goods page.
		assertEquals(2 * 200 + 650, o.price);
		assertEquals("请敲门", o.descr);
		// A placed order empties the shared cart.
		assertTrue(OrderController.getInstance().isEmpty());

		click(R.id.submit_tv);
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof MiniMarketOrderInfoFragment
				&& ((ViewGroup) view(R.id.item_ll)).getChildCount() == 2);
		assertEquals("订单号：" + o.orderno, text(R.id.order_no_tv).getText().toString());
		assertEquals("留言：请敲门", text(R.id.leave_message_tv).getText().toString());
		TextView amount = (TextView) ((ViewGroup) view(R.id.item_ll)).getChildAt(0).findViewById(R.id.amount_tv);
		assertEquals("x2", amount.getText().toString());
		// A fresh order can still be cancelled.
		assertEquals(View.VISIBLE, view(R.id.cancel_tv).getVisibility());
	}

	@Test
	public void orderListOpensInfoThatCallsTheCourierOrCancels() {
		cartWithAddress();
		order();
		fillCart();
		click(R.id.payBillTv);
		waitUntil(() -> text(R.id.address_tv).getText().toString().contains("5号楼"));
		order();
		// Setting the first order's status on the server to 1 makes it show as 派送中; the list is
		// newest first, so it appears at row 1.
		server.state().orders.get(0).status = 1;

		click(R.id.title_left_btn);
		// Back from the success page, the title's right button opens the order list.
		click(R.id.title_right_tv);
		ListView list = (ListView) view(R.id.list_lv);
		waitUntil(() -> list.getChildCount() == 2);
		View sending = list.getChildAt(1);
		assertEquals("矿泉水,薯片", ((TextView) sending.findViewById(R.id.titles_tv)).getText().toString());
		assertEquals("派送中", ((TextView) sending.findViewById(R.id.status_tv)).getText().toString());
		list.performItemClick(sending, 1, 1);
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof MiniMarketOrderInfoFragment
				&& text(R.id.sending_tv).getText().toString().contains("王师傅"));
		// An order being delivered can no longer be cancelled.
		assertEquals(View.GONE, view(R.id.cancel_tv).getVisibility());
		click(R.id.sending_prompt_rl);
		// In this dialog the negative button places the call to the courier.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals("tel:13900000001", shadowOf(main).getNextStartedActivity().getData().toString());
		toBackgroundAndBack(); // back from the call

		click(R.id.title_left_btn);
		// The list view is reused when returning, so the same reference still holds both orders.
		assertEquals(2, list.getChildCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof MiniMarketOrderInfoFragment);
		click(R.id.cancel_tv);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.yes).performClick();
		waitUntil(() -> top(main, R.id.mainpage_ly) instanceof MiniMarketOrderListFragment);
		assertEquals("订单已取消", lastToast());
		// Cancelling sets the order's server status to 3, and the list row updates to 已取消.
		assertEquals(3, server.state().orders.get(1).status);
		assertEquals("已取消", ((TextView) list.getChildAt(0).findViewById(R.id.status_tv)).getText().toString());
	}

	@Test
	public void phoneIsConfirmedBySmsCode() {
		Bundle args = new Bundle();
		args.putString("mobile", "13800002020");
		open(new MiniMarketSmscodeFragment(), args);
		click(R.id.acquired_smscode_tv);
		waitUntil(() -> server.state().smsCodes.containsKey("13800002020"));
		// The typed code is chosen to differ from the one the server sent, so the first submit is
		// sure to be refused.
		type(R.id.smscode_et, "000000".equals(server.state().smsCodes.get("13800002020")) ? "111111" : "000000");
		click(R.id.submit_tv);
		waitUntil(() -> "验证码错误".equals(lastToast()));
		pause();
		type(R.id.smscode_et, server.state().smsCodes.get("13800002020"));
		click(R.id.submit_tv);
		// Success shows up as the cached login entry taking the confirmed mobile, and then the
		// server user.
		waitUntil(() -> "13800002020".equals(new CacheManager(app).getUserLoginEntry().mobile));
		assertEquals("13800002020", server.state().user(uid).mobile);
	}
}
