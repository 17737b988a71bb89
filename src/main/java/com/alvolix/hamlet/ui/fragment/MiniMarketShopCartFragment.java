/*
 * Checkout page for the mini-market cart: it lists the items held by the shared OrderController
 * with their total, fetches the delivery address, and posts the order. On start it requests
 * "cvs/address"; a usable reply fills the phone and address lines and sets hasAddress, which
 * decides whether the address row opens the address list or the address editor. Both of those
 * pages report back through onFrgmFinish, which fetches the address again. An order is posted only
 * once the address line differs from its placeholder text, and a successful post clears the cart
 * and opens the success page with the returned order.
 */
package com.alvolix.hamlet.ui.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.data.AddressEntry;
import com.alvolix.hamlet.data.OrderEntry;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.data.good.Item;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.TimeoutAsyncHttpResponseHandler;
import com.alvolix.hamlet.uicontroller.OrderController;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ResUtil;
import com.alvolix.hamlet.util.ToastHelper;

import java.util.List;

import org.apache.http.Header;

/**
 * 微店-购物车
 * 
 */
public class MiniMarketShopCartFragment extends BaseFragment implements OnFrgmFinishListener {
	private ImageView backBtn;
	private View rootView;
	private View mAddressView;
	private EditText mLeaveMessageEt;
	private TextView mShopCartPriceTv;
	private TextView addressTv;
	private TextView bugOrderTv;

	private OrderController mOrderController = OrderController.getInstance();
	private TextView phoneTv;

	/**
	 * Set true only by an address reply that has both a phone and a formatted address; the "4000"
	 * error code sets it false, and any other reply leaves it unchanged.
	 */
	private boolean hasAddress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_shop_cart, null);
		initView(rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		requestAddress();
	}

	private void initView(View view) {
		backBtn = (ImageView) view.findViewById(R.id.title_left_btn);
		TextView title = (TextView) view.findViewById(R.id.title_text);
		title.setText(R.string.shop_cart);
		mAddressView = view.findViewById(R.id.address_rl);
		mLeaveMessageEt = (EditText) view.findViewById(R.id.leave_message_et);
		mShopCartPriceTv = (TextView) view.findViewById(R.id.shop_cart_total_price_tv);
		addressTv = (TextView) view.findViewById(R.id.address_tv);
		bugOrderTv = (TextView) view.findViewById(R.id.bug_order_tv);
		phoneTv = (TextView) view.findViewById(R.id.phone_tv);
		setOnclick();

		// Items and total are read once, when the view is built, from the OrderController
		// singleton's current state.
		loadShopcartItem();
		initDataToView();
	}
	/**
	 * 把订单信息加入到view里面
	 */
	private void initDataToView() {
		String str1 = getResources().getString(R.string.shop_cart_total_price);
		String str2 = getResources().getString(R.string.shop_cart_free_dispatch);
		// The total is the String.valueOf form of the controller's price followed by the "元"
		// suffix.
		String price = String.valueOf(mOrderController.getTotalPrice()) + "元";
		String totalStr = str1 + price + str2;
		ColorStateList colors = ColorStateList.valueOf(Color.RED);
		SpannableStringBuilder ssb = new SpannableStringBuilder(totalStr);
		// Three spans split totalStr = str1 + price + str2. For example, a 4-character str1, a
		// 6-character price and a 5-character str2 give ranges [0,3) in the cart text colour,
		// [3,10) in red at size 40, and [11,14) in the cart text colour. So the last character of
		// str1 falls inside the red span, and the first and last characters of str2 get no colour
		// span.
		ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.shopcart_text)), 0, str1.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 40, colors, null), str1.length()-1, (str1 + price).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.shopcart_text)), (str1 + price).length()+1, (str1 + price + str2).length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mShopCartPriceTv.setText(ssb);
	}
	/**
	 * 加载购物车物品
	 */
	private void loadShopcartItem() {
		LinearLayout popupShopCartLl = (LinearLayout) rootView.findViewById(R.id.shop_cart_container_ll);
		List<Item> itemList = mOrderController.getItems();
		// With no items the container is hidden and no rows are built.
		if (itemList != null && !itemList.isEmpty()) {
			ScrollView scrollView = (ScrollView) LayoutInflater.from(getActivity()).inflate(R.layout.shop_cart_popup, null);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			popupShopCartLl.addView(scrollView, ll);
			LinearLayout containerLl = (LinearLayout) scrollView.findViewById(R.id.container_ll);
			// Each item adds a row with its image, unit price, count shown as "x" plus the number,
			// and title, then a divider view, so the last row also gets a trailing divider.
			for (final Item item : itemList) {
				LinearLayout itemView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.good_item_list, null);
				final NetworkImageView titleIv = (NetworkImageView) itemView.findViewById(R.id.title_iv);
				// The image URL gets a query with width and height both set to 100dp converted to
				// pixels by ResUtil.dip2px.
				String imgUrl = item.getImg() + "?imageView2/1/w/" + ResUtil.dip2px(getActivity(), 100) + "/h/" + ResUtil.dip2px(getActivity(), 100);
				titleIv.setImageUrl(imgUrl, ImageCacheManager.getInstance().getImageLoader());
				TextView unitPriceTv = (TextView) itemView.findViewById(R.id.price_unit_tv);
				unitPriceTv.setText("" + item.getPrice());
				TextView countTv = (TextView) itemView.findViewById(R.id.good_count_tv);
				countTv.setText("x" + String.valueOf(item.getCount()));
				TextView nameTv = (TextView) itemView.findViewById(R.id.good_name_tv);
				nameTv.setText(item.getTitle());

				containerLl.addView(itemView);

				View lineView = LayoutInflater.from(getActivity()).inflate(R.layout.common_line_inclue, null);
				containerLl.addView(lineView);
			}
		} else {
			popupShopCartLl.setVisibility(View.GONE);
		}
	}
	private void setOnclick() {
		backBtn.setOnClickListener(mOnClickListener);
		mAddressView.setOnClickListener(mOnClickListener);
		mLeaveMessageEt.setOnClickListener(mOnClickListener);
		bugOrderTv.setOnClickListener(mOnClickListener);
	}
	private AvoidDoubleClickListener mOnClickListener = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			if (v == mAddressView) {
				if (hasAddress) {
					gotoAddressFrgm();
				} else {
					gotoAddressEditFrgm();
				}	
			} else if (v == bugOrderTv) {
				// checkAddress returns a string resource id to toast, or -1 when the order may be
				// placed.
				int resId = checkAddress();//判断地址
				if (resId > -1) {
					ToastHelper.showShort(getActivity(), resId);
				} else {
					requestOrder();
				}

			} else if (v == backBtn) {
				popSelf();
			}
		}

	};

	private void gotoAddressFrgm() {
		MiniMarketAddressFragment frgm = new MiniMarketAddressFragment();
		// The fragment itself is the finish listener, so returning from either address page runs
		// onFrgmFinish and a fresh address request.
		frgm.setOnFrgmFinishListener(this);
		startFragmentByAdd(frgm, MiniMarketAddressFragment.class);
	}
	private void gotoAddressEditFrgm() {
		MiniMarketAddressEditFragment frgm = new MiniMarketAddressEditFragment();
		frgm.setOnFrgmFinishListener(this);
		startFragmentByAdd(frgm, MiniMarketAddressEditFragment.class);
	}
	/**
	 * 更新地址
	 * @param phone
	 * @param address
	 */
	private void updateAddressUi(String phone,String address) {
		String str1 = getResources().getString(R.string.common_phone_num_colon);
		String phoneStr = str1 + phone;
		phoneTv.setText(phoneStr);
		phoneTv.setVisibility(View.VISIBLE);
		String str2 = getResources().getString(R.string.common_address_receive_colon);
		String addressStr = str2 + address;
		addressTv.setText(addressStr);
		addressTv.setVisibility(View.VISIBLE);
	}
	
	private void requestAddress() {
		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl() + "cvs/address", 
				new TimeoutAsyncHttpResponseHandler(getActivity()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (!isAdded()) return; // the page was left before the reply
						if (statusCode == 200) {
							String json = new String(responseBody);
							successAddress(json);
						} else {
							logger.error("异常：状态码" + statusCode);
						}
					}
				});
	}

	private void successAddress(String json) {
		AddressEntry entry = JsonUtilsParser.fromJson(json, AddressEntry.class);

		// An empty errcode marks success; the address is built from the reply plus the cached
		// login entry, and the UI changes only when both phone and address are non-empty.
		if (TextUtils.isEmpty(entry.errcode)) {
			CacheManager cm = new CacheManager(getActivity());
			UserLoginEntry loginEntry = cm.getUserLoginEntry();

			String address = parseAddress(entry, loginEntry);
			String phone = entry.mobile;
			if (!TextUtils.isEmpty(phone)
					&& !TextUtils.isEmpty(address)) {
				hasAddress = true;
				updateAddressUi(phone,address);
			}

		} else if ("4000".equals(entry.errcode)) {
			// The "4000" code is treated as no saved address yet, so the address row leads to the
			// editor; the visible text is left as it was.
			hasAddress = false;
		} else {
			// Any other error code shows the server's errmsg.
			ToastHelper.showShort(getActivity(), entry.errmsg);
		}

	}

	private String parseAddress(AddressEntry entry, UserLoginEntry loginEntry) {
		StringBuilder sb = new StringBuilder();
		// The address reads as the login entry's zname, then the building with its suffix, then
		// the unit with its suffix only when entry.unit is non-empty, then the door-number label
		// followed by the room.
		String building = entry.building
				+ getResources().getString(R.string.common_num_building);
		String unit = entry.unit + getResources().getString(R.string.common_unit);
		String room = getResources().getString(R.string.common_door_num)
				+ entry.room;

		sb.append(loginEntry.zname);
		sb.append(building);
		if (!TextUtils.isEmpty(entry.unit)) {
			sb.append(unit);
		}
		sb.append(room);
		return sb.toString();
	}

	private void requestOrder() {
		CacheManager cm = new CacheManager(getActivity());
		UserLoginEntry loginEntry =  cm.getUserLoginEntry();
		
		RequestParams params = new RequestParams();
		String itemsJson = mOrderController.getOrderItemsString();
		// The form carries the persisted cookie value as _xsrf and the cart items as the JSON
		// string built by the controller.
		params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
		params.add("items", itemsJson);
		// The mobile comes from the cached login entry, not from the phone shown from the address
		// reply.
		params.add("mobile", loginEntry.mobile);
		String leaveMessage = mLeaveMessageEt.getText().toString();
		// An empty leave message leaves out the descr field.
		if (!TextUtils.isEmpty(leaveMessage)) {
			params.add("descr", leaveMessage);
		}

		HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl() + "cvs/order", params,
				new TimeoutAsyncHttpResponseHandler(getActivity()) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						if (statusCode == 200) {
							String json = new String(responseBody);
							successOrder(json);
						} else {
							logger.error("statusCode" + statusCode);
						}
					}
				});
	}

	private void successOrder(String json) {
		OrderEntry orderEntry = JsonUtilsParser.fromJson(json,OrderEntry.class);

		// On success this page is popped first, then the leave message is copied into the returned
		// order's descr and the success page opens.
		if (TextUtils.isEmpty(orderEntry.errcode)) {
			popSelf();
			orderEntry.descr = mLeaveMessageEt.getText().toString();
			gotoSuccessFrgm(orderEntry);
		} else {
			ToastHelper.showShort(getActivity(), orderEntry.errmsg);
		}
	}
	
	private void gotoSuccessFrgm(OrderEntry entry) {
		// The cart is emptied only after the server accepted the order; on an error code it is
		// left as is.
		OrderController.getInstance().clear();
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderEntry", entry);
		
		MiniMarketSuccessFragment frgm = new MiniMarketSuccessFragment();
		startFragmentByAdd(bundle, frgm, frgm.getClass());
	}

	/**
	 * 检查地址
	 */
	private int checkAddress() {
		String str = getResources().getString(
				R.string.shop_cart_add_new_address);
		// As long as addressTv still holds exactly the shop_cart_add_new_address text, the order
		// is refused with order_required_address. Once updateAddressUi has set a prefixed address,
		// the check passes.
		if (str.equals(addressTv.getText().toString())) {
			return R.string.order_required_address;
		}
		return -1;
	}

	@Override
	public void onFrgmFinish(Class frgmCls, Object result) {
		// Any returning child page, whatever its result, triggers a new address request, so a
		// newly added or chosen address is shown.
		requestAddress();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
