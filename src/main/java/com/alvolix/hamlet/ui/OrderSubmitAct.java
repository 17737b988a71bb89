/*
 * Shows the order summary: the total price from the shared OrderController singleton, a delivery
 * phone and address fetched from the server, and an optional message, and then places the order.
 * The address is requested again in onStart and onNewIntent, so returning from OrderAddressAct
 * refreshes it. The labels update only when both the user's mobile and the built address are
 * non-empty. Placing the order is refused while the address label still shows the add-new-address
 * text. On success the controller is cleared and the raw response JSON is handed to
 * OrderSuccessAct.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.OrderRes;
import com.alvolix.hamlet.bean.base.Address;
import com.alvolix.hamlet.constant.ErrCode;
import com.alvolix.hamlet.http.XsrfRequestParams;
import com.alvolix.hamlet.templayer.OrderController;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;

import org.apache.http.Header;
import org.json.JSONObject;

public class OrderSubmitAct extends BaseAct {
	private final static String TAG = "OrderSubmitAct";
	private View mAddressView;
	private View mTimeView;
	private EditText mLeaveMessageEt;
	private TextView mShopCartPriceTv;
	private TextView addressTv;
	private TextView bugOrderTv;
	
	/**
	 * This is taken from the singleton in initDataToView, so the cart contents are shared with
	 * whichever screen filled it; requestOrder reads the items from it.
	 */
	private OrderController mOrderController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_cart_act);
		initView();
		setOnclick();
		initDataToView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		requestAddress();
	}
	
	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText(R.string.title_order_submit);
		mAddressView = findViewById(R.id.address_rl);
		mLeaveMessageEt = (EditText)findViewById(R.id.leave_message_et);
		mShopCartPriceTv = (TextView)findViewById(R.id.shop_cart_total_price_tv);
		addressTv = (TextView)findViewById(R.id.address_tv);
		bugOrderTv = (TextView)findViewById(R.id.bug_order_tv);
	}

	private void initDataToView() {
		mOrderController = OrderController.getInstance();
		String shopCartTotal = getResources().getString(R.string.shop_cart_total_price);
		String freeDispatch = getResources().getString(R.string.shop_cart_free_dispatch);
		String price = String.valueOf(mOrderController.getTotalPrice());
		Log.e(TAG, "price:" + price);
		String totalPrice = shopCartTotal + price + freeDispatch;
		// 0xffff0000 is opaque red in ARGB and colours the price span.
		ColorStateList cl = ColorStateList.valueOf(0xffff0000);
		SpannableStringBuilder ssb = new SpannableStringBuilder(totalPrice);
        // The spans are laid out by string lengths. For example, a 5-character label, price "12.5"
        // and a 4-character suffix give a total length of 13, so the first colour span covers
        // [0,4), the 60px red span covers [4,9) and the last colour span covers [10,12).
        ssb.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.shopcart_text)), 0, 
        		shopCartTotal.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置部分文字颜色  
        ssb.setSpan(new TextAppearanceSpan(null, 0, 60, cl, null), 
        		shopCartTotal.length() - 1, 
        		(shopCartTotal + price).length(), 
        		Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        ssb.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.shopcart_text)), 
        		(shopCartTotal + price).length() + 1, 
        		(totalPrice).length() - 1, 
        		Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        mShopCartPriceTv.setText(ssb);
	}
	/**
	 * 给按钮设置点击事件
	 */
	private void setOnclick() {
		// The title back button opens DiscoverSmallMarketAct instead of finishing this screen.
		findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DiscoverSmallMarketAct.start(mContext);
			}
		});
		mAddressView.setOnClickListener(mOnClickListener);
		mLeaveMessageEt.setOnClickListener(mOnClickListener);
		bugOrderTv.setOnClickListener(mOnClickListener);
	}
	
	/**
	 * 刷新界面上电话和地址的TextView
	 * @param phone
	 * @param address
	 */
	private void updateAddressUi(String phone, String address) {
		// phone_tv is looked up here rather than in initView, and both labels are made visible
		// only once real data arrives.
		TextView phoneTv = (TextView)findViewById(R.id.phone_tv);
		String pha = getResources().getString(R.string.common_phone_num_colon) + phone;
		phoneTv.setText(pha);
		phoneTv.setVisibility(View.VISIBLE);
		String addr = getResources().getString(R.string.common_address_receive_colon) + address;
		addressTv.setText(addr);
		addressTv.setVisibility(View.VISIBLE);
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == mAddressView) {
				OrderAddressAct.start(mContext);
			} else if(v == mTimeView) {
				
			} else if(v == mLeaveMessageEt) {
				
			} else if(v == bugOrderTv) {
				int resId = checkAddress();
				// checkAddress returns -1 when an address is shown; otherwise it returns a message
				// resource id.
				if(resId > -1) {
					showToast(resId);
				} else {
					requestOrder();
				}
			}
		}
	};
	
	/**
	 * 收到新的Intent时重新请求地址
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// Any non-null Intent, such as one from start() or startForAddress(), triggers another
		// address request.
		if(intent != null) {
			requestAddress();
		}
	}
	
	private void requestAddress() {
		Log.e(TAG, "requestAddress");
		HttpUtil.getInstance().get(mContext, "https://api.shop.example/cvs/address", new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				showProgressDialog();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.e(TAG, "onSuccess");
				if(statusCode == 200) {
					Address bean = JsonUtilsParser.fromJson(response.toString(), Address.class);
					Log.e(TAG, bean.toString());
					// Success updates the labels only when both mobile and address are non-empty.
					// A NO_DATA error is silent, so the placeholder stays and checkAddress keeps
					// blocking the order; other errors show the server message.
					if(TextUtils.isEmpty(bean.getErrCode())) {
						String mobile = getUser_2().getmMobile();
						String address = parseAddress(bean);
						if(!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(address)) {
							updateAddressUi(mobile, address);
						}
					} else if(!ErrCode.NO_DATA.getCode().equals(bean.getErrCode())) {
						Toast.makeText(mContext, bean.getErrMsg(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Log.e(TAG, "异常：状态码" + statusCode);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.e(TAG, "onFailure" + throwable.getMessage());
				dissProgressDialog();
				// A timeout is detected only by "timed out" in the exception message; other
				// failures are logged and leave the labels unchanged.
				if(throwable != null && throwable.getMessage() != null && throwable.getMessage().indexOf("timed out") > -1) {
					Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
				}
			}
			
			public void onFinish() {
				Log.e(TAG, "onFinish");
				dissProgressDialog();
			}
			
		});
	}
	
	/**
	 * Concatenates the community name, the building number plus its suffix, the unit plus its
	 * suffix (only when getUnit() is non-empty), and the door prefix plus the room. For example,
	 * name Z, building 3, an empty unit and room 201 give Z + "3" + building suffix + door prefix
	 * + "201".
	 */
	private String parseAddress(Address bean) {
		StringBuilder sb = new StringBuilder();
		String zName = getUser_2().getmZname();
		String building = bean.getBuilding() + getResources().getString(R.string.common_num_building);
		String unit = bean.getUnit() + getResources().getString(R.string.common_unit);
		String door = getResources().getString(R.string.common_door_num) + bean.getRoom();
		sb.append(zName);
		sb.append(building);
		if(!TextUtils.isEmpty(bean.getUnit())) {
			sb.append(unit);
		}
		sb.append(door);
		return sb.toString();
	}
	
	private void requestOrder() {
		RequestParams params = new XsrfRequestParams(mContext);
		// items is the JSON string built by OrderController, and descr is added only when the
		// message box is non-empty, so an empty message leaves that parameter out.
		String itemsJson = mOrderController.getOrderItemsString();
		params.add("items", itemsJson);
		params.add("mobile", getUser_2().getmMobile());
		String descr = mLeaveMessageEt.getText().toString();
		if(!TextUtils.isEmpty(descr)) {
			params.add("descr", descr);
		}
		Log.e(TAG, params.toString());
		HttpUtil.getInstance().post(mContext, "https://api.shop.example/cvs/order", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				showProgressDialog();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if(statusCode == 200) {
					OrderRes bean = JsonUtilsParser.fromJson(response.toString(), OrderRes.class);
					Log.e(TAG, response.toString());
					if(TextUtils.isEmpty(bean.getErrCode())) {//下单成功之后，清除之前订单所有的数据。
						// Clearing the shared controller empties the cart before the next order,
						// and the full response JSON goes to OrderSuccessAct as a string extra.
						OrderController.getInstance().clear();
						OrderSuccessAct.start(mContext, response.toString());
					} else {
						showToast(bean.getErrMsg());
					}
				} else {
					Log.e(TAG, "statusCode" + statusCode);
				}
			}
			
			@Override
			public void onFinish() {
				dissProgressDialog();
			}
		});
	}
	
	private int checkAddress() {
		// The check compares the label against the add-new-address string, so it passes only after
		// updateAddressUi has replaced that text.
		if(getResources().getString(R.string.shop_cart_add_new_address).equals(addressTv.getText().toString())) {
			return R.string.order_required_address;
		}
		return -1;
	}
	
	public static void start(Context context) {
		Intent it = new Intent(context, OrderSubmitAct.class);
		context.startActivity(it);
	}
	
	/**
	 * Works like start() but also puts "phone" and "address" extras on the Intent.
	 */
	public static void startForAddress(Context context, String phone, String address) {
		Intent it = new Intent(context, OrderSubmitAct.class);
		it.putExtra("phone", phone);
		it.putExtra("address", address);
		context.startActivity(it);
	}
}
