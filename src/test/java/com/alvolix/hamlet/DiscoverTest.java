/*
 * Tests the discover tab of the main activity against the test server: the coin shop and
 * flea-market web pages, publishing and managing goods, the pharmacy and merchant entries, and the
 * red marks. openDiscover signs in and opens the tab, and each step taps a view and then waits
 * with waitTop until the expected fragment is on top of mainpage_ly. page() and web() always read
 * the page currently on top. Link navigation is simulated by calling the WebView client's
 * shouldInterceptRequest directly, and the page's JavaScript bridge is called through
 * callPhoneFromPage. Assertions compare shadow WebView URLs, records in server.state(), toasts and
 * dialogs.
 */
package com.alvolix.hamlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import apistub.State;

import com.alvolix.hamlet.db.DBManager;
import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import com.alvolix.hamlet.ui.fragment.ChooseProductTypeFragment;
import com.alvolix.hamlet.ui.fragment.CommunityViewPagerFragment;
import com.alvolix.hamlet.ui.fragment.FleaMarketGoodTypeChoiceFragment;
import com.alvolix.hamlet.ui.fragment.FleaMarketGoodsManageFragment;
import com.alvolix.hamlet.ui.fragment.FleaMarketViewPagerFragment;
import com.alvolix.hamlet.ui.fragment.GoodsDetailFragment;
import com.alvolix.hamlet.ui.fragment.IntegralMallFragment;
import com.alvolix.hamlet.ui.fragment.PhotoSelectorFragment;
import com.alvolix.hamlet.ui.fragment.PhotoZoomInFragment;
import com.alvolix.hamlet.ui.fragment.ReleaseGoodsFragment;
import com.alvolix.hamlet.ui.fragment.WebViewCommonFragment;
import com.alvolix.hamlet.ui.fragment.YingkouFragment;
import com.alvolix.hamlet.util.PersistanceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The discover tab: coins shop, flea market, pharmacy, merchants and red dots. */
public class DiscoverTest extends AppTestBase {
	/**
	 * Every test signs in with this one mobile and role 1.
	 */
	private static final String MOBILE = "13800009999";
	private AlvoLixMainActivity main;

	/**
	 * Called twice in one test, it starts a second main activity and replaces both main and
	 * mainController.
	 */
	private void openDiscover(int zid) {
		signIn(MOBILE, zid, 1);
		main = startMain();
		main.findViewById(R.id.discovery).performClick();
		// A condition that is true at once makes waitUntil idle the main looper exactly once,
		// which runs the work posted by the tab switch.
		waitUntil(() -> true);
	}

	/**
	 * Throws NullPointerException when no page is on top, because top() then returns null.
	 */
	private View page() {
		return top(main, R.id.mainpage_ly).getView();
	}

	private void waitTop(Class<?> pageClass) {
		waitUntil(() -> pageClass.isInstance(top(main, R.id.mainpage_ly)));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Looked up afresh on every call, so after a navigation it returns the new page's WebView
	 * rather than the old one.
	 */
	private WebView web() {
		return (WebView) page().findViewById(R.id.mWebView);
	}

	@Test
	public void coinsShopOpensGoodsDetailThatIsSharedAndMineShowsNewBalance() {
		openDiscover(101);
		main.findViewById(R.id.integral_mall_ly).performClick();
		waitTop(IntegralMallFragment.class);
		assertEquals("https://shop.example/", shadowOf(web()).getLastLoadedUrl());
		State.Session s = server.state().lastLogin;
		String cookies = CookieManager.getInstance().getCookie("https://shop.example/");
		// The cookies for the shop address must carry both session values of the last login; the
		// cookie string is the failure message.
		assertTrue(cookies, cookies.contains("sid=" + s.sid) && cookies.contains("_xsrf=" + s.xsrf));
		// the shop page follows a link to a goods page
		String detail = "https://shop.example/detail/7";
		// Simulates the page requesting the detail address, to which the app responds by opening
		// GoodsDetailFragment.
		shadowOf(web()).getWebViewClient().shouldInterceptRequest(web(), detail);
		waitTop(GoodsDetailFragment.class);
		assertEquals(detail, shadowOf(web()).getLastLoadedUrl());
		page().findViewById(R.id.title_right_btn).performClick();
		waitUntil(() -> "分享成功".equals(lastToast()));
		// back to the shop, then out of it: Mine asks for the new balance
		server.state().userByMobile(MOBILE).coins = 30;
		page().findViewById(R.id.title_left_btn).performClick();
		waitTop(IntegralMallFragment.class);
		page().findViewById(R.id.title_left_btn).performClick();
		// Searched from the decor view because the coin text sits outside the page on top.
		waitUntil(() -> "社区币: 30".equals(text(main.getWindow().getDecorView(), R.id.coin)));
	}

	private WebView marketWeb() {
		ViewPager pager = (ViewPager) page().findViewById(R.id.viewpager);
		// The pager gets its children after its adapter is set, so this waits for at least one.
		waitUntil(() -> pager.getChildCount() > 0);
		return (WebView) pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.mWebView);
	}

	/** A cell of the type table built from item/tags. */
	private View tagCell(String text) {
		ArrayList<View> cells = new ArrayList<>();
		// Waits until a view on the page contains the text, because the table is built only after
		// the tags arrive.
		waitUntil(() -> {
			page().findViewsWithText(cells, text, View.FIND_VIEWS_WITH_TEXT);
			return !cells.isEmpty();
		});
		return cells.get(0);
	}

	@Test
	public void fleaMarketListsOwnCommunityFiltersByTypeAndOpensGoodsDetail() throws Exception {
		openDiscover(101);
		main.findViewById(R.id.flea_market_ly).performClick();
		waitTop(FleaMarketViewPagerFragment.class);
		// The login's zid goes into the market address as a query parameter.
		assertEquals("https://shop.example/fleamarket?zid=101", shadowOf(marketWeb()).getLastLoadedUrl());
		page().findViewById(R.id.search_tv).performClick();
		waitTop(ChooseProductTypeFragment.class);
		tagCell("图书").performClick();
		waitTop(FleaMarketViewPagerFragment.class);
		// The chosen tag is appended as a UTF-8 percent-encoded tags parameter.
		assertEquals("https://shop.example/fleamarket?zid=101&tags=%E5%9B%BE%E4%B9%A6", shadowOf(marketWeb()).getLastLoadedUrl());
		String detail = "https://shop.example/fleamarket/detail?id=3";
		shadowOf(marketWeb()).getWebViewClient().shouldInterceptRequest(marketWeb(), detail);
		waitTop(GoodsDetailFragment.class);
		assertEquals(detail, shadowOf(web()).getLastLoadedUrl());
		// the page's "call the seller" goes through the sqcSDK bridge
		callPhoneFromPage(web(), "13900001111");
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> true);
		Intent call = shadowOf(main).getNextStartedActivity();
		// Action and data are joined, so one assertion checks both parts of the call intent.
		assertEquals(Intent.ACTION_CALL + " tel:13900001111", call.getAction() + " " + call.getDataString());
	}

	private void openFleaMarketMenu() {
		main.findViewById(R.id.flea_market_ly).performClick();
		waitTop(FleaMarketViewPagerFragment.class);
		page().findViewById(R.id.open_menu_iv).performClick();
	}

	/**
	 * Unlike the base class's type, this reads the field from the page on top rather than from an
	 * activity.
	 */
	private void type(int id, String text) {
		((EditText) page().findViewById(id)).setText(text);
	}

	private void fillIn(String price) {
		type(R.id.goods_name_et, "旧相机");
		type(R.id.goods_description_tv, "九成新，带镜头");
		// The price is typed as text and stored on the server times 100: 16.8 becomes 1680 and 250
		// becomes 25000.
		type(R.id.goods_price_et, price);
		type(R.id.phone_et, "13900001111");
	}

	/** The "goods go to review" notice after a save. */
	private void okChecking() {
		// Waits for the dialog that holds ok_btn, since earlier dialogs lack it.
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
	}

	@Test
	public void publishedGoodsAreFoundInManageThenEditedAndRemoved() throws Exception {
		// Registered before the photo selector opens, so its grid lists exactly two pictures.
		galleryWithTwoPhotos();
		openDiscover(101);
		openFleaMarketMenu();
		page().findViewById(R.id.release_goods).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
		waitTop(ReleaseGoodsFragment.class);
		page().findViewById(R.id.goods_type_ly).performClick();
		waitTop(FleaMarketGoodTypeChoiceFragment.class);
		tagCell("数码").performClick();
		waitTop(ReleaseGoodsFragment.class);
		assertEquals("数码", text(page(), R.id.goods_type_tv));
		fillIn("16.8");
		page().findViewById(R.id.add_pic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.select_from_the_album).performClick();
		waitTop(PhotoSelectorFragment.class);
		GridView grid = (GridView) page().findViewById(R.id.gv_photos_ar);
		waitUntil(() -> grid.getAdapter().getCount() == 2);
		// Child 1 of each cell selects that photo, so both photos are attached.
		for (int i = 0; i < 2; i++) ((ViewGroup) grid.getAdapter().getView(i, null, grid)).getChildAt(1).performClick();
		page().findViewById(R.id.title_right_tv).performClick();
		waitTop(ReleaseGoodsFragment.class);
		// The first title_right_tv tap confirmed the photos; on the release page the same id
		// submits the goods.
		page().findViewById(R.id.title_right_tv).performClick();
		waitUntil(() -> !server.state().items.isEmpty());
		State.Item item = server.state().items.get(0);
		// Values are joined into one string: 1680 from 16.8, the tag list, two images and zid 101.
		assertEquals("旧相机 1680 [数码] 2 101", item.title + " " + item.price + " " + item.tags + " " + item.imgs.size() + " " + item.zid);
		okChecking();
		waitTop(FleaMarketViewPagerFragment.class);
		page().findViewById(R.id.open_menu_iv).performClick();
		page().findViewById(R.id.mgr_goods).performClick();
		waitTop(FleaMarketGoodsManageFragment.class);
		ListView list = (ListView) page().findViewById(R.id.list_lv);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		toBackgroundAndBack();
		// After the main screen is restarted by toBackgroundAndBack, the list still holds the one
		// published item.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("旧相机", text(list.getAdapter().getView(0, null, list), R.id.product_name_tv));
		// opened for editing: the first picture is enlarged and deleted, the price changed
		list.performItemClick(null, 0, 0);
		waitTop(ReleaseGoodsFragment.class);
		EditText price = (EditText) page().findViewById(R.id.goods_price_et);
		waitUntil(() -> "16.8".equals(price.getText().toString()));
		ViewGroup pics = (ViewGroup) page().findViewById(R.id.pics_add_ll);
		// pics_add_ll has one child per picture plus two others: 4 with two pictures, and 3 after
		// one is deleted.
		assertEquals(2 + 2, pics.getChildCount());
		pics.getChildAt(0).performClick();
		waitTop(PhotoZoomInFragment.class);
		page().findViewById(R.id.cancel_iv).performClick();
		((ViewGroup) page().findViewById(R.id.view_pager)).getChildAt(0).performClick(); // a tap closes it
		// Deleting the enlarged picture reaches the server at once; the remaining image has id 2.
		waitUntil(() -> item.imgs.size() == 1);
		assertEquals(2, item.imgs.get(0).id);
		waitTop(ReleaseGoodsFragment.class);
		assertEquals(1 + 2, pics.getChildCount());
		price.setText("250");
		page().findViewById(R.id.title_right_tv).performClick();
		// The save asks for confirmation; yes sends the changed price.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitUntil(() -> item.price == 25000);
		okChecking();
		waitTop(FleaMarketGoodsManageFragment.class);
		// The manage list shows the new price without being opened again.
		assertEquals("250", text(list.getAdapter().getView(0, null, list), R.id.product_price_tv));
		// taken down
		list.performItemClick(null, 0, 0);
		waitTop(ReleaseGoodsFragment.class);
		page().findViewById(R.id.del_goods_tv).performClick();
		// Confirming removal deletes the item on the server and empties the manage list.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitUntil(() -> server.state().items.isEmpty());
		waitTop(FleaMarketGoodsManageFragment.class);
		assertEquals(0, list.getAdapter().getCount());
	}

	/**
	 * Sleeps 600 ms first, since taps on the same view within 500 ms are dropped, then returns the
	 * toast shown by the validation.
	 */
	private String toastAfterSubmit() throws InterruptedException {
		Thread.sleep(600);
		page().findViewById(R.id.title_right_tv).performClick();
		return lastToast();
	}

	@Test
	public void releaseNeedsTheProtocolAcceptedAndTypeTitleAndPrice() throws Exception {
		openDiscover(101);
		openFleaMarketMenu();
		page().findViewById(R.id.release_goods).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.refuse).performClick();
		// Refusing the protocol closes the dialog and opens no release page.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Thread.sleep(600); // a second tap within 500 ms is ignored
		page().findViewById(R.id.release_goods).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
		waitTop(ReleaseGoodsFragment.class);
		// Agreeing stores the acceptance in preferences.
		assertTrue(PersistanceManager.getInstance().getReleaseGoodsProtocolValue());
		fillIn("12");
		// Title and price are filled, so the missing type is reported first; the title and price
		// checks follow in turn.
		assertEquals("请选择您的商品类型", toastAfterSubmit());
		page().findViewById(R.id.goods_type_ly).performClick();
		waitTop(FleaMarketGoodTypeChoiceFragment.class);
		tagCell("图书").performClick();
		waitTop(ReleaseGoodsFragment.class);
		type(R.id.goods_name_et, "");
		assertEquals("请输入您的商品名称", toastAfterSubmit());
		type(R.id.goods_name_et, "旧相机");
		type(R.id.goods_price_et, "0");
		assertEquals("请还没有对您的商品明码标价哦!", toastAfterSubmit());
		// None of the refused submissions reached the server.
		assertTrue(server.state().items.isEmpty());
	}

	@Test
	public void pharmacyIsOfferedInCity528AndMerchantsAndNearbyCommunitiesOpen() {
		openDiscover(101);
		// With zid 101 the pharmacy entry is shown; with zid 103 it is gone.
		assertEquals(View.VISIBLE, main.findViewById(R.id.pharmacy_ly).getVisibility());
		main.findViewById(R.id.pharmacy_ly).performClick();
		waitTop(YingkouFragment.class);
		assertEquals("https://shop.example/pharmacy", shadowOf(web()).getLastLoadedUrl());
		page().findViewById(R.id.title_left_btn).performClick();
		// Leaving the pharmacy page leaves the page container empty.
		waitUntil(() -> top(main, R.id.mainpage_ly) == null);
		main.findViewById(R.id.business_ly).performClick();
		waitTop(WebViewCommonFragment.class);
		assertEquals("商家列表", text(page(), R.id.title_text));
		assertEquals("https://store.example/merchant", shadowOf(web()).getLastLoadedUrl());
		// Signs in again with zid 103 and starts another main activity; the earlier one is not
		// destroyed.
		openDiscover(103);
		assertEquals(View.GONE, main.findViewById(R.id.pharmacy_ly).getVisibility());
		main.findViewById(R.id.search_arround_community).performClick();
		waitTop(CommunityViewPagerFragment.class);
	}

	/** The discover tab's red mark: a dot the main screen puts over its pages' frame. */
	private boolean discoverMarked() {
		// The mark counts only as a direct child of mainpage_ly whose class is exactly ImageView;
		// subclasses do not count.
		ViewGroup frame = (ViewGroup) main.findViewById(R.id.mainpage_ly);
		for (int i = 0; i < frame.getChildCount(); i++)
			if (frame.getChildAt(i).getClass() == android.widget.ImageView.class) return true;
		return false;
	}

	@Test
	public void newMarketGoodsRedDotShowsUntilTheMarketIsOpened() {
		signIn(MOBILE, 101, 1);
		main = startMain();
		int uid = server.state().userByMobile(MOBILE).id;
		// Rows stored in the local database for this uid show that the first start's check has
		// finished, and still no mark is shown.
		waitUntil(() -> !DBManager.getInstance(app).selectRedMsgModel("" + uid).isEmpty());
		assertFalse(discoverMarked());
		// The first main activity is destroyed before the tab is opened again in a new one.
		mainController.pause().stop().destroy();
		// Moving marketts forward by 1000 makes the server report market goods newer than the
		// stored state.
		server.state().marketts += 1000; // goods were published since
		openDiscover(101);
		View marketDot = main.findViewById(R.id.flea_market_red_point_view);
		waitUntil(() -> marketDot.getVisibility() == View.VISIBLE);
		// Only the market changed, so the coin shop's dot stays gone.
		assertEquals(View.GONE, main.findViewById(R.id.coins_shop_red_point_view).getVisibility());
		assertTrue(discoverMarked());
		main.findViewById(R.id.flea_market_ly).performClick();
		// Opening the market clears both the dot and the mark at once, without waiting for a
		// reply.
		assertEquals(View.GONE, marketDot.getVisibility());
		assertFalse(discoverMarked());
	}
}
