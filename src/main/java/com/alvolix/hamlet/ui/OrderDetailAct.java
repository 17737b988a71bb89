/*
 * Shows a single order and lets the user cancel it or call its courier. initDataToView reads
 * either a JSON string extra or a parcelable Order, then updateOrderUi fills the order number,
 * total, message and the status-dependent views. Only the Order path sets cancelId, fetches the
 * line items, and, while the order is being delivered, fetches the courier's mobile number into
 * mPhone. isFromMyOrder checks cancelId to choose where the back button and a successful cancel
 * lead. A successful cancel opens OrderMineAct with cancelId so that list can act on the removed
 * order. initView must run before initDataToView, because updateOrderUi writes to the views it
 * looks up.
 */
package com.alvolix.hamlet.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.CourierRes;
import com.alvolix.hamlet.bean.OrderRes;
import com.alvolix.hamlet.bean.base.CommonBaseBean;
import com.alvolix.hamlet.bean.base.GoodData;
import com.alvolix.hamlet.bean.base.GoodItem;
import com.alvolix.hamlet.bean.base.Order;
import com.alvolix.hamlet.constant.Constants;
import com.alvolix.hamlet.constants.OrderStatus;
import com.alvolix.hamlet.http.XsrfRequestParams;
import com.alvolix.hamlet.imageloader.ImageUriFilter;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;

import org.apache.http.Header;
import org.json.JSONObject;

public class OrderDetailAct extends BaseAct {

	private static final String TAG = "OrderDetailAct";

	private TextView mOrderNOTv;

	private TextView mTotalPriceTv;

	private LinearLayout mItemLl;

	private TextView mAddressTv;

	/**
	 * One listener serves the title back button, the cancel text and the delivery prompt. The last
	 * two are matched by reference, so mSendingPromptRl only matches after updateOrderUi has
	 * inflated it.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.title_left_btn) {
				if (isFromMyOrder()) {
					finish();
				} else {
					// An order opened from its JSON string has no cancelId, so back leads to the
					// market screen instead of finishing.
					DiscoverSmallMarketAct.start(mContext);
				}
			} else if (v == mCancelTv) {
				if (!TextUtils.isEmpty(orderId)) {
					alertCancel();
				} else {
					Log.e(TAG, "异常：orderId为空");
				}
			} else if (v == mSendingPromptRl) {
				// mPhone stays null until the courier request succeeds; a tap before then only
				// logs in callPhone.
				callPhone(mPhone);
			}
		}

	};

	private TextView mCancelTv;

	private String orderId;

	private View mSendingPromptRl;

	private String mPhone;

	private TextView mLeaveMsgTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_act);
		initView();
		initDataToView();
		setOnclick();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text))
				.setText(R.string.title_order_detail);
		mOrderNOTv = (TextView) findViewById(R.id.order_no_tv);
		mTotalPriceTv = (TextView) findViewById(R.id.total_price_tv);
		mAddressTv = (TextView) findViewById(R.id.address_title_tv);
		mCancelTv = (TextView) findViewById(R.id.cancel_tv);
		mItemLl = (LinearLayout) findViewById(R.id.item_ll);
		mLeaveMsgTv = (TextView) findViewById(R.id.leave_message_tv);
	}

	private void setOnclick() {
		findViewById(R.id.title_left_btn).setOnClickListener(mOnClickListener);
		mCancelTv.setOnClickListener(mOnClickListener);
	}

	/**
	 * ACTION_CALL dials straight away without showing the dialer, so the confirmation dialog here
	 * is the only prompt the user gets before the call starts.
	 */
	private void callPhone(String phone) {
		if (!TextUtils.isEmpty(phone)) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
			dialog.setIcon(android.R.drawable.ic_dialog_info);
			dialog.setTitle("拨号");
			dialog.setMessage("是否拨打电话:" + phone);
			dialog.setNegativeButton("确认", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent call = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"
							+ com.alvolix.hamlet.util.CommonUtils.getDigit(com.alvolix.hamlet.util.CommonUtils.phoneParse(phone))));
					startActivity(call);
				}
			});

			dialog.setNeutralButton("取消", null);

			AlertDialog dialo = dialog.create();
			dialo.show();

		} else {
			Log.e(TAG, "异常：没有派送人员电话");
		}
	}

	/**
	 * cancelId is set only when the activity was started with a parcelable Order, which is the
	 * path OrderMineAct uses.
	 */
	private boolean isFromMyOrder() {
		return !TextUtils.isEmpty(cancelId);
	}

	private String cancelId;

	private void initDataToView() {
		// The two extras are checked one after the other; start puts only one of them in each
		// intent.
		String orderRes = this.getIntent().getStringExtra("orderRes");
		if (!TextUtils.isEmpty(orderRes)) {
			OrderRes bean = JsonUtilsParser.fromJson(orderRes, OrderRes.class);
			if (bean == null) {
				Log.e(TAG, "异常：订单参数为空");
			} else {
				orderId = bean.getId();
				updateOrderUi(bean.getOrderno(), bean.getPrice(),bean.getDescr(), 0,"");
			}
		}

		Order order = getIntent().getParcelableExtra("order");
		if (order != null) {
			Log.e(TAG, order.toString());
			orderId = order.getId();
			// cancelId keeps the same id as orderId, but it also marks where the order came from
			// and is passed back to OrderMineAct after a cancel.
			cancelId = order.getId();
			updateOrderUi(order.getOrderno(), order.getPrice(),
					order.getDescr(), order.getStatus(),order.getCourier_id());
			// Only this path loads the line items; the JSON path shows the header fields alone.
			requestOrderDetail(order.getOrderno());
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key never just closes this screen and always opens the
		// market screen.
		DiscoverSmallMarketAct.start(mContext);
	}

	/**
	 * 
	 * @param no
	 *            订单号
	 * @param price
	 *            价格
	 * @param leaveMsg
	 *            留言
	 * @param status
	 *            订单状态
	 */
	private void updateOrderUi(String no, float price, String leaveMsg,
			int status,String courierId) {
		Log.e(TAG, price + "");
		mOrderNOTv.setText(new StringBuilder(getResources().getString(
				R.string.order_no_colon)).append(no));

		// Prices arrive in cents and are divided as floats, for example 1250 becomes 12.5.
		setTotalPriceTv(price / 100);

		// 取消和已配送状态去掉取消按钮
		if (OrderStatus.CANCEL.getKey() == status
				|| OrderStatus.SENDED.getKey() == status) {
			// Whatever is set here, the NO_SEND check below decides the final visibility of the
			// cancel button.
			mCancelTv.setVisibility(View.GONE);
			mCancelTv.setBackgroundColor(getResources().getColor(
					R.color.common_bg_color));
		} else {
			mCancelTv.setVisibility(View.VISIBLE);
		}

		String prompt = getString(R.string.order_leave_message_colon);
		if (!TextUtils.isEmpty(leaveMsg)) {
			mLeaveMsgTv.setText(new StringBuilder(prompt).append(leaveMsg));
		} else {
			mLeaveMsgTv.setText(new StringBuilder(prompt).append(this
					.getString(R.string.common_null)));
		}

		// 未配送订单可以取消
		if (OrderStatus.NO_SEND.getKey() == status) {
			mCancelTv.setVisibility(View.VISIBLE);
		} else {
			mCancelTv.setVisibility(View.GONE);
		}

		// 正在配送情况
		if (OrderStatus.SENDING.getKey() == status) {
			// A ViewStub can be inflated only once and findViewById stops finding it afterwards,
			// so this method expects a single call for each activity instance.
			ViewStub vs = (ViewStub) findViewById(R.id.sending_prompt_vs);
			vs.inflate();
			mSendingPromptRl = findViewById(R.id.sending_prompt_rl);
			mSendingPromptRl.setOnClickListener(mOnClickListener);
			// The courier id comes only from the Order path; the JSON path passes an empty string.
			requestCourier(courierId);
		} else {
			// 填充“感谢”
			ViewStub vs = (ViewStub) findViewById(R.id.thanks_vs);
			vs.inflate();
		}
	}

	private void requestOrderDetail(String no) {
		RequestParams params = new RequestParams();
		params.add("orderno", no);

		HttpUtil.getInstance().get(mContext,
				"https://api.vendor.example/cvs/orderdtl", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// An empty errCode in the parsed body means success; any other value is
						// shown to the user as the error message.
						if (statusCode == 200) {
							GoodData bean = JsonUtilsParser.fromJson(
									response.toString(), GoodData.class);
							Log.e(TAG, response.toString());
							if (TextUtils.isEmpty(bean.getErrCode())) {
								updateItemUi(bean);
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

	/**
	 * 请求配送人员信息
	 * 
	 * @param id
	 */
	private void requestCourier(String id) {
		RequestParams params = new RequestParams();
		params.add("id", id);
		Log.e(TAG, params.toString());
		HttpUtil.getInstance().get(mContext,
				"https://api.vendor.example/cvs/courier", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						if (statusCode == 200) {
							Log.e(TAG, response.toString());
							CourierRes bean = JsonUtilsParser.fromJson(
									response.toString(), CourierRes.class);
							if (TextUtils.isEmpty(bean.getErrCode())) {
								mPhone = bean.getMobile();
							} else {
								showToast(bean.getErrMsg());
							}
						} else {
							Log.e(TAG, "statusCode" + statusCode);
						}
					}

				});
	}

	/**
	 * The cancel is sent as a POST built with XsrfRequestParams, while the read requests use plain
	 * params.
	 */
	private void requestCancel(String id) {
		RequestParams params = new XsrfRequestParams(mContext);
		params.add("id", id);

		HttpUtil.getInstance().post(mContext,
				"https://api.vendor.example/cvs/delorder", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						if (statusCode == 200) {
							CommonBaseBean bean = JsonUtilsParser.fromJson(
									response.toString(), CommonBaseBean.class);
							if (TextUtils.isEmpty(bean.getErrCode())) {
								showToast(R.string.order_cancel_success);
								if (isFromMyOrder()) {
									// OrderMineAct receives the id as its cancelId extra, so the
									// list can handle the cancelled order.
									OrderMineAct.start(mContext, cancelId);
								} else {
									DiscoverSmallMarketAct.start(mContext);
								}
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

	private void alertCancel() {
		// The dialog must be shown before its window content can be replaced with the custom
		// layout and its buttons looked up.
		final AlertDialog alert = new AlertDialog.Builder(mContext).create();
		alert.show();
		alert.setCancelable(false);
		alert.getWindow().setContentView(R.layout.prompt_dialog);
		TextView contentTv = (TextView) alert.getWindow().findViewById(
				R.id.content_tv);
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

						// orderId was checked for emptiness before this dialog opened, in the
						// click listener.
						requestCancel(orderId);
					}

				});
	}

	/**
	 * Rows are appended to mItemLl without clearing it, one good_detail_item row for each item.
	 */
	private void updateItemUi(GoodData bean) {
		if (bean.getItems() != null && bean.getItems().size() > 0) {
			for (GoodItem item : bean.getItems()) {
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.good_detail_item, null);
				TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
				titleTv.setText(item.getTitle());
				TextView amountTv = (TextView) view
						.findViewById(R.id.amount_tv);
				amountTv.setText("x" + item.getAmount());
				TextView priceTv = (TextView) view.findViewById(R.id.price_tv);
				// The item price is in cents, for example 350 shows as "¥ 3.5".
				priceTv.setText("¥ " + item.getPrice() / 100.0F);
				ImageView img = (ImageView) view.findViewById(R.id.img_iv);

				ImageLoader
						.getInstance()
						.displayImage(
								ImageUriFilter.getInstance().thumbnailDefault(
										item.getImg()),
								img,
								Constants.image_display_options_rounde_10);

				mItemLl.addView(view);
			}
		} else {
			Log.e(TAG, "异常：items为空");
		}
	}

	/**
	 * Adds the label prefixes to the phone number and address and makes both views visible.
	 */
	private void updateAddressUi(String phone, String address) {
		TextView phoneTv = (TextView) findViewById(R.id.phone_tv);
		phoneTv.setText(new StringBuilder(getResources().getString(
				R.string.common_phone_num_colon)).append(phone));
		phoneTv.setVisibility(View.VISIBLE);

		String prompt = new StringBuilder(getResources().getString(
				R.string.common_address_receive_colon)).append(address)
				.toString();
		mAddressTv.setText(prompt);
		mAddressTv.setVisibility(View.VISIBLE);
	}

	private void setTotalPriceTv(float price) {
		ColorStateList color = ColorStateList.valueOf(Color.RED);
		String prompt = new StringBuilder(getResources().getString(
				R.string.common_total)).append(price).toString();
		SpannableStringBuilder builder = new SpannableStringBuilder(prompt);
		// Everything from the second character to the end is drawn red at text size 60, so the
		// first character keeps the view's own style.
		builder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 60, color, null),
						1, prompt.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		mTotalPriceTv.setText(builder);
	}

	/**
	 * This entry takes the order as a JSON string that parses to OrderRes; it leaves cancelId
	 * unset.
	 */
	public static void start(Context context, String jsonString) {
		Intent it = new Intent(context, OrderDetailAct.class);
		it.putExtra("orderRes", jsonString);
		context.startActivity(it);
	}

	/**
	 * This entry passes a parcelable Order, which enables the item and courier requests and the
	 * return to the order list.
	 */
	public static void start(Context context, Order order) {
		Intent it = new Intent(context, OrderDetailAct.class);
		it.putExtra("order", order);
		context.startActivity(it);
	}
}
