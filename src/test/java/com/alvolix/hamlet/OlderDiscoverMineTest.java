/*
 * Drives the older generation's TabAct discover and my tabs under Robolectric, and builds each
 * next activity from the intent the previous one started, since Robolectric starts none by itself.
 * Tests sign in with olderSignIn, seed or read the stub server's state, and check both screen text
 * and stored records such as items, orders, addresses, reports of feedback and SMS codes. The tap,
 * tapIntent and waitUntil helpers chain the screens; results go back to an open screen through
 * ActivityController.newIntent. Gallery picks are answered by a content provider registered for
 * the MediaStore authority, and timed steps such as the cart's fly animation run by idling the
 * main looper.
 */
package com.alvolix.hamlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import apistub.State;

import com.alvolix.hamlet.app.MyApplication;
import com.alvolix.hamlet.ui.DiscoverSmallMarketAct;
import com.alvolix.hamlet.ui.FeedBackAct;
import com.alvolix.hamlet.ui.OrderMineAct;
import com.alvolix.hamlet.ui.SqcAboutAct;
import com.alvolix.hamlet.ui.SqcCertificateAct;
import com.alvolix.hamlet.ui.SqcCooperationAct;
import com.alvolix.hamlet.ui.SqcHelpAct;
import com.alvolix.hamlet.ui.SqcIntroduceAct;
import com.alvolix.hamlet.ui.SqcResponsiblityAct;
import com.alvolix.hamlet.ui.FleaMarketAct;
import com.alvolix.hamlet.ui.OrderAddressAct;
import com.alvolix.hamlet.ui.OrderAddressEditAct;
import com.alvolix.hamlet.ui.OrderDetailAct;
import com.alvolix.hamlet.ui.OrderSmsCodeAct;
import com.alvolix.hamlet.ui.OrderSubmitAct;
import com.alvolix.hamlet.ui.OrderSuccessAct;
import com.alvolix.hamlet.ui.ProductAreaSelectAct;
import com.alvolix.hamlet.ui.ProductEditAct;
import com.alvolix.hamlet.ui.ProductManageAct;
import com.alvolix.hamlet.ui.ProductTypeSelectAct;
import com.alvolix.hamlet.ui.SqcManagementInstructionAct;
import com.alvolix.hamlet.ui.TabAct;
import com.alvolix.hamlet.util.PreferenceUtils;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The older generation's discover tab (coins, pharmacy, flea market, small market, my orders) and the about pages. */
public class OlderDiscoverMineTest extends AppTestBase {

	/** Opens TabAct on the given tab (2 discover, 3 my). */
	private TabAct tab(int id) {
		// setup() takes the activity through create, start and resume; the idle afterwards runs
		// the work the tab switch posted.
		TabAct tab = Robolectric.buildActivity(TabAct.class).setup().get();
		tab.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return tab;
	}

	/** Opens the address page, then its edit page once the saved address (or its absence) has come back. */
	private OrderAddressEditAct editAddress(OrderSubmitAct submit) {
		OrderAddressAct address = tap(submit, R.id.address_rl, OrderAddressAct.class);
		// A one-slot array, because the lambda below cannot assign a local variable.
		Intent[] edit = new Intent[1];
		waitUntil(() -> {
			// The edit icon is tapped again on each poll until an intent carrying addressJson is
			// started; started intents without that extra are dropped.
			address.findViewById(R.id.eidt_iv).performClick();
			edit[0] = shadowOf(address).getNextStartedActivity();
			return edit[0] != null && edit[0].getStringExtra("addressJson") != null;
		});
		// Building from the captured intent hands its addressJson extra to the edit page.
		return Robolectric.buildActivity(OrderAddressEditAct.class, edit[0]).setup().get();
	}

	/** Clicks a view and builds the activity it starts. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T tap(Activity a, int id, Class<T> next) {
		a.findViewById(id).performClick();
		Intent[] i = new Intent[1];
		// getNextStartedActivity takes the intent off the shadow's queue, so each started intent
		// is seen once.
		waitUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
		// Fails at once if the tap started some other activity than the expected one.
		assertEquals(next.getName(), i[0].getComponent().getClassName());
		return Robolectric.buildActivity(next, i[0]).setup().get();
	}

	/** The first view under root showing this text. */
	private TextView text(View root, String text) {
		// Depth-first in child order with an exact match on the whole text; the first hit wins and
		// null means no view shows it.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = text(((ViewGroup) root).getChildAt(i), text);
				if (t != null) return t;
			}
		return null;
	}

	private TextView waitText(Activity a, String s) {
		TextView[] t = new TextView[1];
		// Searches the whole decor view on each poll, so text set after loading is found as soon
		// as it shows.
		waitUntil(() -> (t[0] = text(a.getWindow().getDecorView(), s)) != null);
		return t[0];
	}

	/** The device's gallery holds one picture. */
	private void galleryWithAPhoto() throws Exception {
		File f = new File(app.getCacheDir(), "photo.jpg");
		try (FileOutputStream os = new FileOutputStream(f)) {
			// Writes a small 40 by 30 JPEG into the cache directory to act as the only picture.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		// Every query on this provider returns one row holding the file's path, whatever URI,
		// selection or order is asked for.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] cols, String sel, String[] args, String order) {
				// The row has a single value, so a query must ask for exactly one column or
				// MatrixCursor.addRow rejects the row.
				MatrixCursor c = new MatrixCursor(cols);
				c.addRow(new Object[] { f.getAbsolutePath() });
				return c;
			}
			// Type, insert, delete and update do nothing and report nothing changed.
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
	}

	/** ProductEditAct reached from the flea market's publish button, past the rules page. */
	private ActivityController<ProductEditAct> publishForm() {
		TabAct tab = tab(R.id.tab_act_discover);
		FleaMarketAct market = tap(tab, R.id.flea_market_rl, FleaMarketAct.class);
		SqcManagementInstructionAct rules = tap(market, R.id.fab2, SqcManagementInstructionAct.class);
		// Accepting the rules page is what starts the publish form.
		rules.findViewById(R.id.illustrate_yes_tv).performClick();
		Intent i = shadowOf(rules).getNextStartedActivity();
		assertEquals(ProductEditAct.class.getName(), i.getComponent().getClassName());
		// The controller is returned, not just the activity, so a caller can deliver a returned
		// intent with newIntent.
		return Robolectric.buildActivity(ProductEditAct.class, i).setup();
	}

	/** The publish form with a type picked and a photo from the gallery attached. */
	private ProductEditAct formWithTypeAndPhoto() throws Exception {
		galleryWithAPhoto();
		ActivityController<ProductEditAct> c = publishForm();
		ProductEditAct edit = c.get();
		ProductTypeSelectAct types = tap(edit, R.id.product_type_rl, ProductTypeSelectAct.class);
		waitText(types, "数码").performClick();
		Intent back = shadowOf(types).getNextStartedActivity();
		// The type page answers by starting the form again, so its intent is delivered with
		// newIntent and the label updates.
		c.newIntent(back);
		assertEquals("数码", ((TextView) edit.findViewById(R.id.product_type_tv)).getText().toString());

		edit.findViewById(R.id.pic_add_click_iv).performClick();
		// The add-picture button opens a popup window rather than a dialog, so it is read from the
		// application's shadow.
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		// The selector started for a result is built with the same intent, and its own result
		// intent is fed back to the form as RESULT_OK.
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
				shadowOf(Robolectric.buildActivity(PhotoSelectorActivity.class, pick.intent).setup().get()).getResultIntent());
		return edit;
	}

	@Test
	public void productIsPublishedWithATypeAndAPhotoThenManaged() throws Exception {
		olderSignIn("13900001402", 101, 1);
		ProductEditAct edit = formWithTypeAndPhoto();
		type(edit, R.id.product_name_et, "旧相机");
		type(edit, R.id.product_description_tv, "九成新");
		// Price is stored in hundredths: 9.9 becomes 990.
		type(edit, R.id.product_price_et, "9.9");
		type(edit, R.id.phone_et, "13900001402");
		edit.findViewById(R.id.title_right_tv).performClick();
		waitUntil(() -> !server.state().items.isEmpty());
		State.Item item = server.state().items.get(0);
		assertEquals("旧相机 九成新 990 数码", item.title + " " + item.descr + " " + item.price + " " + item.tags.get(0));
		assertEquals(1, item.imgs.size());
		// Waits for the success dialog with an OK button, which appears after the upload and save
		// finish.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		Intent toMarket = shadowOf(edit).getNextStartedActivity();
		assertEquals(FleaMarketAct.class.getName(), toMarket.getComponent().getClassName());

		FleaMarketAct market = Robolectric.buildActivity(FleaMarketAct.class, toMarket).setup().get();
		// Twenty more items for the same seller, with ids item.id+1 through item.id+20, bring the
		// server's count to 21.
		for (int n = 1; n <= 20; n++) {
			State.Item more = new State.Item();
			more.id = item.id + n;
			more.uid = item.uid;
			more.title = "旧物" + n;
			server.state().items.add(more);
		}
		ProductManageAct manage = tap(market, R.id.fab1, ProductManageAct.class);
		ListView list = manage.findViewById(R.id.mListView);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
		// Clicking the entry at position 20 makes the list grow from 21 to 22 entries; only the
		// counts are checked.
		list.getAdapter().getView(20, null, list).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 22);
	}

	@Test
	public void coinsShopShowsTheMarketAndRefreshesTheCoinsOnLeaving() {
		olderSignIn("13900001401", 101, 1);
		// The lock is held while the stored user is changed, since the stub server reads the same
		// state.
		synchronized (server.state()) {
			server.state().userByMobile("13900001401").coins = 230;
		}
		TabAct tab = tab(R.id.tab_act_discover);
		com.alvolix.hamlet.ui.CoinsShopAct shop = tap(tab, R.id.coins_shop_rl, com.alvolix.hamlet.ui.CoinsShopAct.class);
		// The coins page loads the coins market URL from resources in its web view.
		assertEquals(shop.getString(R.string.url_coins_market_main), lastUrl(shop));
		shop.findViewById(R.id.title_left_btn).performClick();
		// Leaving the shop fetches the coin count and caches it, as the string 230, in preferences
		// and in the application's user object.
		waitUntil(() -> "230".equals(PreferenceUtils.getPrefString(app, "cache_coin_data", null)));
		assertEquals("230", ((MyApplication) app).getUser_2().getmCoins());
		assertTrue(shop.isFinishing());
		// The discover tab is still usable after the shop closes, and opens the pharmacy page
		// next.
		com.alvolix.hamlet.ui.DiscoverPharmacyAct pharmacy = tap(tab, R.id.pharmacy_rl, com.alvolix.hamlet.ui.DiscoverPharmacyAct.class);
		assertEquals(app.getString(R.string.url_pharmacy), lastUrl(pharmacy));
	}

	private String lastUrl(Activity a) {
		View w = a.findViewById(R.id.mWebView);
		// A page holds either an mWebView or a web_wv web view; the URL is read from whichever one
		// exists.
		return shadowOf((android.webkit.WebView) (w != null ? w : a.findViewById(R.id.web_wv))).getLastLoadedUrl();
	}

	/** The small market's goods page, reached from the discover tab through cvs/group. */
	private DiscoverSmallMarketAct smallMarket() {
		TabAct tab = tab(R.id.tab_act_discover);
		DiscoverSmallMarketAct market = tap(tab, R.id.small_market_rl, DiscoverSmallMarketAct.class);
		// The plus button only exists once the goods have loaded.
		waitUntil(() -> market.findViewById(R.id.good_count_up_iv) != null);
		return market;
	}

	/** Taps a good's plus; it lands in the cart once the fly animation (700 ms) ends. */
	private void addToCart(DiscoverSmallMarketAct market) {
		market.findViewById(R.id.good_count_up_iv).performClick();
		// One simulated second covers the 700 ms animation, after which the good is in the cart.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void smallMarketOrderGoesFromGoodsThroughANewAddressToItsDetailAndIsCancelled() {
		olderSignIn("13900001403", 101, 1);
		DiscoverSmallMarketAct market = smallMarket();
		addToCart(market);
		// A controller is kept for the submit page so that the address and SMS pages can return to
		// it through newIntent.
		ActivityController<OrderSubmitAct> submitC = Robolectric.buildActivity(OrderSubmitAct.class,
				tapIntent(market, R.id.bug_order_tv)).setup();
		OrderSubmitAct submit = submitC.get();
		OrderAddressEditAct edit = editAddress(submit);
		// A new address is prefilled with the phone number the user signed in with.
		assertEquals("13900001403", ((TextView) edit.findViewById(R.id.phone_et)).getText().toString());
		type(edit, R.id.building_et, "3");
		type(edit, R.id.door_et, "201");
		edit.findViewById(R.id.title_right_tv).performClick();
		// Saving sends the form back to the submit page, which then shows the door number.
		submitC.newIntent(next(edit));
		waitUntil(() -> ((TextView) submit.findViewById(R.id.address_tv)).getText().toString().contains("201"));
		// The server stores building 3 and room 201 in the only saved address.
		assertEquals("3 201", server.state().addresses.values().iterator().next().building + " "
				+ server.state().addresses.values().iterator().next().room);

		// The second edit opens prefilled from the saved address.
		edit = editAddress(submit);
		assertEquals("201", ((TextView) edit.findViewById(R.id.door_et)).getText().toString());
		// Changing to a phone number other than the sign-in one sends the save through SMS
		// verification.
		type(edit, R.id.phone_et, "13900001499");
		edit.findViewById(R.id.title_right_tv).performClick();
		Intent toSms = next(edit);
		assertEquals(OrderSmsCodeAct.class.getName(), toSms.getComponent().getClassName());
		OrderSmsCodeAct sms = Robolectric.buildActivity(OrderSmsCodeAct.class, toSms).setup().get();
		sms.findViewById(R.id.acquired_smscode_tv).performClick();
		waitUntil(() -> server.state().smsCodes.get("13900001499") != null);
		// The code is read from the server's record of codes it sent to that number.
		type(sms, R.id.smscode_et, server.state().smsCodes.get("13900001499"));
		sms.findViewById(R.id.submit_tv).performClick();
		submitC.newIntent(next(sms));
		waitUntil(() -> ((TextView) submit.findViewById(R.id.phone_tv)).getText().toString().contains("13900001499"));
		// Verifying the new number creates a server user with that mobile.
		assertEquals("13900001499", server.state().userByMobile("13900001499").mobile);

		submit.findViewById(R.id.bug_order_tv).performClick();
		Intent toSuccess = next(submit);
		State.Order order = server.state().orders.get(0);
		// The order carries the verified number and the cart's only good.
		assertEquals("13900001499 矿泉水", order.mobile + " " + order.titles.get(0));
		OrderSuccessAct success = Robolectric.buildActivity(OrderSuccessAct.class, toSuccess).setup().get();
		OrderDetailAct detail = tap(success, R.id.submit_tv, OrderDetailAct.class);
		assertEquals("订单号：" + order.orderno, ((TextView) detail.findViewById(R.id.order_no_tv)).getText().toString());
		detail.findViewById(R.id.cancel_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		// Confirming the cancel dialog sets the stored order's status to 3.
		waitUntil(() -> server.state().orders.get(0).status == 3);
		// After cancelling, the detail page goes back to the small market.
		assertEquals(DiscoverSmallMarketAct.class.getName(), next(detail).getComponent().getClassName());
	}

	private Intent tapIntent(Activity a, int id) {
		a.findViewById(id).performClick();
		// next is used here rather than tap, so a caller can build the started activity with a
		// controller of its own.
		return next(a);
	}

	@Test
	public void anEmptyCartCannotBeOrderedAndAnAddressWithoutItsRoomIsNotSaved() {
		olderSignIn("13900001404", 101, 1);
		DiscoverSmallMarketAct market = smallMarket();
		// The order button stays disabled while the cart is empty.
		assertFalse(market.findViewById(R.id.bug_order_tv).isEnabled());
		addToCart(market);
		assertTrue(market.findViewById(R.id.bug_order_tv).isEnabled());
		market.findViewById(R.id.shop_cart_iv).performClick();
		// Clearing the cart from its panel disables ordering again.
		market.findViewById(R.id.shop_cart_clear_tv).performClick();
		assertFalse(market.findViewById(R.id.bug_order_tv).isEnabled());

		addToCart(market);
		OrderSubmitAct submit = tap(market, R.id.bug_order_tv, OrderSubmitAct.class);
		OrderAddressEditAct edit = editAddress(submit);
		type(edit, R.id.building_et, "3");
		// Only a building is filled in, so saving stops at the required-door dialog.
		edit.findViewById(R.id.title_right_tv).performClick();
		assertEquals(edit.getString(R.string.common_required_door_num),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_tv)).getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		// Nothing is saved on the server after the looper has run.
		assertTrue(server.state().addresses.isEmpty());
		submit.findViewById(R.id.bug_order_tv).performClick();
		// With no address, ordering shows a toast and no order is created.
		assertEquals(submit.getString(R.string.order_required_address), lastToast());
		assertTrue(server.state().orders.isEmpty());
	}

	@Test
	public void myOrdersListTheUsersOrdersAndOpenOneInDetail() {
		olderSignIn("13900001405", 101, 1);
		State.Order o = new State.Order();
		// The order is seeded under the lock so the server never sees it half filled.
		synchronized (server.state()) {
			o.id = server.state().next("order", 1);
			o.uid = server.state().userByMobile("13900001405").id;
			o.zid = 101;
			// The order number is a fixed prefix followed by the order id.
			o.orderno = "20250101000" + o.id;
			o.titles.add("矿泉水");
			State.OrderLine l = new State.OrderLine();
			l.title = "矿泉水";
			l.amount = 2;
			l.price = 150;
			o.lines.add(l);
			// Two items at 150 make 300 hundredths, which the list shows as a total of 3.0.
			o.price = 300;
			o.courier_id = "1";
			o.created = o.modified = System.currentTimeMillis();
			server.state().orders.add(o);
		}
		DiscoverSmallMarketAct market = smallMarket();
		OrderMineAct mine = tap(market, R.id.title_right_tv, OrderMineAct.class);
		TextView title = waitText(mine, "矿泉水");
		ListView list = (ListView) mine.findViewById(R.id.list_lv);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(mine.getString(R.string.common_total) + "3.0",
				((TextView) ((View) title.getParent()).findViewById(R.id.price_tv)).getText().toString());
		// Clicking the one row starts the detail page for that order.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent i = next(mine);
		assertEquals(OrderDetailAct.class.getName(), i.getComponent().getClassName());
		OrderDetailAct detail = Robolectric.buildActivity(OrderDetailAct.class, i).setup().get();
		assertEquals("订单号：" + o.orderno, ((TextView) detail.findViewById(R.id.order_no_tv)).getText().toString());
		waitText(detail, "矿泉水");
	}

	@Test
	public void aboutPagesCheckTheVersionAndSendFeedback() {
		olderSignIn("13900001406", 101, 1);
		// The server reports the app's own version, so the check shows the already-newest toast.
		server.state().version.version = com.alvolix.hamlet.util.AppUtils.getVersion(app);
		TabAct tab = tab(R.id.tab_act_my);
		SqcAboutAct about = tap(tab, R.id.my_act_about_btn, SqcAboutAct.class);
		about.findViewById(R.id.sqc_version_rl).performClick();
		waitUntil(() -> about.getString(R.string.version_newest).equals(lastToast()));

		FeedBackAct feedback = tap(about, R.id.about_act_feedback, FeedBackAct.class);
		// The text has spaces on both ends; the stored feedback comes back trimmed.
		type(feedback, R.id.feedback_act_edittext, "  希望增加夜间模式 ");
		feedback.findViewById(R.id.feedback_act_submit_btn).performClick();
		// Sending feedback closes the page, then the toast and the stored record are checked.
		waitUntil(feedback::isFinishing);
		assertEquals("反馈成功", lastToast());
		State.Feedback f = server.state().feedbacks.get(0);
		assertEquals("希望增加夜间模式", f.content);
		assertEquals(server.state().userByMobile("13900001406").id, f.uid);

		// Each about subpage is reached with tap and is checked by the URL its web view loaded.
		assertEquals(app.getString(R.string.url_sqc_introduce), lastUrl(tap(about, R.id.sqc_introduce_rl, SqcIntroduceAct.class)));
		assertNotNull(tap(about, R.id.sqc_cooperation_rl, SqcCooperationAct.class).findViewById(R.id.coopration_business_phone_tv));
		SqcHelpAct help = tap(about, R.id.sqc_help_rl, SqcHelpAct.class);
		assertEquals(app.getString(R.string.url_sqc_cerficate), lastUrl(tap(help, R.id.certificate_rl, SqcCertificateAct.class)));
		assertEquals("file:///android_asset/html/Disclaimer.html", lastUrl(tap(help, R.id.responsibility_rl, SqcResponsiblityAct.class)));
	}

	@Test
	public void fleaMarketAreaIsPickedFromTheCitysDistrictsAndTheSellerIsCalled() throws Exception {
		olderSignIn("13900001407", 101, 1);
		ActivityController<FleaMarketAct> mc = Robolectric.buildActivity(FleaMarketAct.class,
				tapIntent(tab(R.id.tab_act_discover), R.id.flea_market_rl)).setup();
		FleaMarketAct market = mc.get();
		ProductAreaSelectAct area = tap(market, R.id.title_text, ProductAreaSelectAct.class);
		// Waits until the region view has a content description before it is tapped.
		waitUntil(() -> area.findViewById(R.id.region_tv).getContentDescription() != null);
		assertEquals("阳光花园", ((TextView) area.findViewById(R.id.title_text)).getText().toString());
		area.findViewById(R.id.region_tv).performClick();
		waitText(area, "鲅鱼圈区").performClick();
		// The area page starts the market again, so its intent goes through newIntent and the
		// title becomes the district.
		mc.newIntent(next(area));
		assertEquals("鲅鱼圈区", ((TextView) market.findViewById(R.id.title_text)).getText().toString());
		// The reloaded market URL ends with the picked district's rid parameter.
		assertTrue(lastUrl(market).endsWith("&rid=52803"));

		// a market page offers the seller's phone through the sqcSDK bridge, on its JavaScript thread
		android.webkit.WebView web = market.findViewById(R.id.mWebView);
		// onPageStarted is called by hand because the shadow web view never loads a page.
		shadowOf(web).getWebViewClient().onPageStarted(web, lastUrl(market), null);
		callPhoneFromPage(web, "13900001111");
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("tel:13900001111", next(market).getDataString());

		// an area start without a name, then back to the list
		FleaMarketAct.startAsArea(area, "rid=52804");
		mc.newIntent(next(area));
		market.findViewById(R.id.title_left_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", ((TextView) market.findViewById(R.id.title_text)).getText().toString());
	}

	@Test
	public void aProductWithoutATitleIsNotPublished() throws Exception {
		olderSignIn("13900001408", 101, 1);
		ProductEditAct edit = formWithTypeAndPhoto();
		// An empty name is typed on purpose, with every other field valid.
		type(edit, R.id.product_name_et, "");
		type(edit, R.id.product_description_tv, "九成新");
		type(edit, R.id.product_price_et, "12.5");
		type(edit, R.id.phone_et, "13900001408");
		edit.findViewById(R.id.title_right_tv).performClick();
		// Publishing stops at the required-name dialog.
		assertEquals(edit.getString(R.string.product_name_required),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_tv)).getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(server.state().items.isEmpty());
		// Neither an item nor an uploaded file reaches the server, so the photo is not uploaded
		// before the form is checked.
		assertTrue(server.state().files.isEmpty());
	}
}
