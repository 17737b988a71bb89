/*
 * Shows one mini-market order and lets the user cancel it or call the courier. The order arrives
 * as a serialized "orderEntry" argument. It fills the header and price and picks one of two
 * ViewStub sections by status. It then fetches the item lines from cvs/orderdtl by order number.
 * When the status is SENDING it also fetches the courier from cvs/courier; this fills the courier
 * text and the phone number the prompt dials. Cancelling goes through a confirm dialog and a post
 * to cvs/delorder. On success the fragment pops and passes the order id to the finish listener.
 */
package com.alvolix.hamlet.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.constants.OrderStatus;
import com.alvolix.hamlet.data.BaseEntry;
import com.alvolix.hamlet.data.CourierEntry;
import com.alvolix.hamlet.data.ItemDtlEntry;
import com.alvolix.hamlet.data.ItemDtlListEntry;
import com.alvolix.hamlet.data.OrderEntry;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.TimeoutAsyncHttpResponseHandler;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.CommonUtils;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ResUtil;
import com.alvolix.hamlet.util.ToastHelper;

import org.apache.http.Header;

/**
 * 小超市订单详情
 *
 */
public class MiniMarketOrderInfoFragment extends BaseFragment{

	private ImageView backBtn;
	private LinearLayout mItemLl;
	private TextView mOrderNOTv;
	private TextView mAddressTv;
	private TextView mTotalPriceTv;
	private TextView mLeaveMsgTv;
	private TextView mCancelTv;
	private View rootView;
	/**
	 * The order's id (not its order number) is used for the cancel request and handed to the
	 * finish listener.
	 */
	private String orderId;
	private TextView courierContentTv;
	/**
	 * The courier's mobile number, set only when the courier request succeeds without an errcode;
	 * callPhone does nothing while it is empty.
	 */
	private String mPhone;
	/**
	 * This view and courierContentTv stay null unless the order status is SENDING and the sending
	 * stub was inflated.
	 */
	private View mSendingPromptRl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_minimarket_order_info,
				null);
		initView(rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Data loading waits until onViewCreated, after initView has looked up the views that
		// updateOrderUi writes to.
		initDataToView();
	}

	private void initView(View view) {
		backBtn = (ImageView) view.findViewById(R.id.title_left_btn);
		((TextView) view.findViewById(R.id.title_text))
				.setText(R.string.title_order_detail);
		mOrderNOTv = (TextView) view.findViewById(R.id.order_no_tv);
		mTotalPriceTv = (TextView) view.findViewById(R.id.total_price_tv);
		mAddressTv = (TextView) view.findViewById(R.id.address_title_tv);
		mCancelTv = (TextView) view.findViewById(R.id.cancel_tv);

		mItemLl = (LinearLayout) view.findViewById(R.id.item_ll);
		mLeaveMsgTv = (TextView) view.findViewById(R.id.leave_message_tv);

		setOnclick();

	}

	private void setOnclick() {
		backBtn.setOnClickListener(mOnClickListener);
		mCancelTv.setOnClickListener(mOnClickListener);
	}

	private AvoidDoubleClickListener mOnClickListener = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			// The back button is matched by id; the other views are matched by reference to the
			// fields.
			if(v.getId()==R.id.title_left_btn){
				popSelf();
			}else if(v==mCancelTv){
				alertCancel();
			}else if(v==mSendingPromptRl){
				callPhone(mPhone);
			}
		}
	};

	/**
	 * 拨打电话
	 * 
	 * @param phone
	 */
	private void callPhone(final String phone) {
		if (TextUtils.isEmpty(phone)) {
			logger.error("异常：没有派送人员电话");
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("拨号");
		builder.setMessage("是否拨打电话:" + phone);
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_CALL places the call directly, not through the dialer; the number is
				// first passed through CommonUtils.phoneParse and getDigit.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ CommonUtils.getDigit(CommonUtils.phoneParse(phone))));
				startActivity(intent);
			}
		});
		builder.setNeutralButton("取消", null);
		builder.create().show();
	}

	private void initDataToView() {
		Bundle bundle = getArguments();
		// The "orderEntry" argument must be present, because getArguments() is used without a null
		// check.
		OrderEntry orderEntry = (OrderEntry) bundle
				.getSerializable("orderEntry");

		if (orderEntry == null) {
			logger.error("异常：订单参数为空");
		} else {
			orderId = orderEntry.id;
			updateOrderUi(orderEntry.orderno, orderEntry.price,
					orderEntry.descr, orderEntry.status, orderEntry.courier_id);
			// Item details are looked up by order number, while the cancel request uses orderId.
			requestOrderDetail(orderEntry.orderno);
		}
	}

	private void updateOrderUi(String orderno, float price, String leaveMsg,
			int status, String courierId) {
		mOrderNOTv
				.setText(getResources().getString(R.string.order_no_colon)
						+ orderno);
		// The price is stored in hundredths; for example 1250 becomes 12.5 through float division.
		setTotalPriceTv(price / 100);
		if (OrderStatus.CANCEL.getKey() == status
				|| OrderStatus.SENDED.getKey() == status) {
			mCancelTv.setVisibility(View.GONE);
			mCancelTv.setBackgroundColor(getResources().getColor(
					R.color.common_bg_color));
		}else{
			mCancelTv.setVisibility(View.VISIBLE);
		}
		String txt = getString(R.string.order_leave_message_colon);
		if (!TextUtils.isEmpty(leaveMsg)) {
			mLeaveMsgTv.setText(txt + leaveMsg);
		} else {
			mLeaveMsgTv.setText(txt + getString(R.string.common_null));
		}
		// This later check is the one that sets the cancel button's final visibility: it stays
		// visible only for NO_SEND.
		if (OrderStatus.NO_SEND.getKey() == status) {
			mCancelTv.setVisibility(View.VISIBLE);
		}else{
			mCancelTv.setVisibility(View.GONE);
		}
		// Exactly one of the two stubs is inflated. A ViewStub can be inflated only once, so this
		// method expects a single call per view.
		if (OrderStatus.SENDING.getKey() == status) {// 正在去送货
			ViewStub vs = (ViewStub) rootView.findViewById(R.id.sending_prompt_vs);
			vs.inflate();// 加载布局，infalte是用来加载vs引用的布局。
			mSendingPromptRl = rootView.findViewById(R.id.sending_prompt_rl);
			courierContentTv = (TextView) rootView.findViewById(R.id.sending_tv);
			mSendingPromptRl.setOnClickListener(mOnClickListener);
			// The courier is requested only while the order is being delivered.
			requestCourier(courierId);
		}else{
			ViewStub vs = (ViewStub) rootView.findViewById(R.id.thanks_vs);
			vs.inflate();// 加载布局，infalte是用来加载vs引用的布局。
		}

	}

	private void requestOrderDetail(String orderno) {
		RequestParams params = new RequestParams();
		params.add("orderno", orderno);
		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl()
				+ "cvs/orderdtl", params,
				new TimeoutAsyncHttpResponseHandler(getActivity(), progressDlg) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							successOrderDetail(new String(responseBody));
						} else {
							logger.error("statusCode" + statusCode);
						}
					}

				});
	}

	private void successOrderDetail(String json) {
		ItemDtlListEntry itemDtlListEntry = JsonUtilsParser.fromJson(json,
				ItemDtlListEntry.class);
		// A null or empty item list leaves the item area unchanged.
		if (itemDtlListEntry != null && itemDtlListEntry.items != null
				&& !itemDtlListEntry.items.isEmpty()) {
			updateItemDtlListUi(itemDtlListEntry);
		}
	}

	private void requestCourier(String id) {
		RequestParams params = new RequestParams();
		params.add("id", id);
		HttpRequestUtil.httpGet(
				NetworkParam.getAlvoLixBaseUrl() + "cvs/courier", params,
				new TimeoutAsyncHttpResponseHandler(getActivity()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							successCourier(new String(responseBody));
						} else {
							logger.error("statusCode" + statusCode);
						}
					}

				});
	}

	private void successCourier(String json) {
		CourierEntry courierEntry = JsonUtilsParser.fromJson(json,
				CourierEntry.class);
		// The phone is kept only on success, but the name line below is drawn whenever a name came
		// back, even along with an error toast.
		if (TextUtils.isEmpty(courierEntry.errcode)) {
			mPhone = courierEntry.mobile;
		} else {
			ToastHelper.showShort(getActivity(), courierEntry.errmsg);
		}
		if (!TextUtils.isEmpty(courierEntry.name) && courierContentTv != null) {
			String txt="快递员" + courierEntry.name + "正在为您送商品...";
			SpannableString styledText = new SpannableString(txt);
			ForegroundColorSpan s = new ForegroundColorSpan(Color.RED);
			// The red span starts at 3, right after the three-character prefix, and covers the
			// name; a two-character name gives the range 3 to 5.
			styledText.setSpan(s, 3, 3+courierEntry.name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			courierContentTv.setText(styledText);
		}

	}
	
	/** 请求取消订单 */
	private void requestCancel(String id) {
		RequestParams params = new RequestParams();
		params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
		params.add("id", id);
		HttpRequestUtil.httpPost(
				NetworkParam.getAlvoLixBaseUrl() + "cvs/delorder", params,
				new TimeoutAsyncHttpResponseHandler(getActivity()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							successCancel(new String(responseBody));
						} else {
							logger.error("statusCode" + statusCode);
						}
					}

				});
	}
	
	private void successCancel(String json) {
		BaseEntry baseEntry = JsonUtilsParser.fromJson(json, BaseEntry.class);
		if (TextUtils.isEmpty(baseEntry.errcode)) {
			ToastHelper.showShort(getActivity(), R.string.order_cancel_success);
			// The fragment pops before the listener is told, and the listener receives the
			// cancelled order's id.
			popSelf();
			if (onFrgmFinishListener != null) {
				onFrgmFinishListener.onFrgmFinish(
						MiniMarketOrderInfoFragment.this.getClass(), orderId);
			}
		} else {
			ToastHelper.showShort(getActivity(), baseEntry.errmsg);
		}
	}
	
	private void alertCancel() {
		final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
		// Shown first so that the custom prompt layout set next is not replaced by the dialog's
		// default content.
		alert.show();
		alert.setCancelable(false);// 使得点击对话框外部不消失对话框
		alert.getWindow().setContentView(R.layout.prompt_dialog);
		TextView contentTv=(TextView) alert.getWindow().findViewById(R.id.content_tv);
		contentTv.setText(R.string.order_cancel_alter);
		alert.getWindow().findViewById(R.id.no)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				});
		alert.getWindow().findViewById(R.id.yes)
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
				// The dialog closes before the request starts; the outcome is reported by toast in
				// successCancel.
				requestCancel(orderId);
			}
		});
	}

	private void updateItemDtlListUi(ItemDtlListEntry listEntry) {
		// Each call appends rows to mItemLl without clearing it, so a second successful response
		// would add duplicate rows.
		for (ItemDtlEntry itemDtlEntry : listEntry.items) {
			View item = LayoutInflater.from(getActivity()).inflate(
					R.layout.good_detail_item, null);
			TextView titleTv = (TextView) item.findViewById(R.id.title_tv);
			titleTv.setText(itemDtlEntry.title);
			TextView amountTv = (TextView) item.findViewById(R.id.amount_tv);
			amountTv.setText("x" + itemDtlEntry.amount);
			TextView priceTv = (TextView) item.findViewById(R.id.price_tv);
			// Prices are in hundredths; 350 is shown as "¥ 3.5".
			priceTv.setText("¥ " + itemDtlEntry.price / 100.0F);

			NetworkImageView networkImageView = (NetworkImageView) item
					.findViewById(R.id.img_iv);
			// 处理图片适配
			String imgUrl = itemDtlEntry.img
					+ "?imageView2/1/w/"
					+ ResUtil.dip2px(getActivity(), 100.0F)
					+ "/h/"
					+ ResUtil.dip2px(getActivity(), 100.0F);
			networkImageView.setImageUrl(imgUrl, ImageCacheManager.getInstance()
					.getImageLoader());

			mItemLl.addView(item);
		}

	}

	/**
	 * Fills the phone and delivery address lines and makes both visible; both views start from the
	 * layout's own visibility.
	 */
	private void updateAddressUi(String mobile, String roomTxt) {
		TextView phoneTv = (TextView) rootView.findViewById(R.id.phone_tv);
		phoneTv.setText(getResources().getString(R.string.common_phone_num_colon)
				+ mobile);
		phoneTv.setVisibility(View.VISIBLE);
		String addressTxt = getResources().getString(
				R.string.common_address_receive_colon)
				+ roomTxt;
		mAddressTv.setText(addressTxt);
		mAddressTv.setVisibility(View.VISIBLE);
	}

	/**
	 * Receives the price already in whole units; the total label and the price become a single
	 * spannable string.
	 */
	private void setTotalPriceTv(float price) {
		ColorStateList redColors = ColorStateList.valueOf(Color.RED);
		String totalPriceTxt = getResources().getString(R.string.common_total)
				+ price;
		SpannableStringBuilder style = new SpannableStringBuilder(totalPriceTxt);
		// The red 60px span runs from index 1 to the end, so only the first character keeps the
		// default style; with price 12.5 the span covers the rest of the label plus "12.5".
		style.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 60,
				redColors, null), 1, totalPriceTxt.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		mTotalPriceTv.setText(style);
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

}
