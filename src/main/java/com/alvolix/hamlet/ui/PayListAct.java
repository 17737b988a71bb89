/*
 * Lists fee payments and pays one through the QFPay SDK. onCreate reads the type and id extras and
 * loads payment/list. The adapter calls click with the tapped row, which is stored in mPaying and
 * starts a chain: requestToken, then requestPreorder with that token, then doPay, which fetches
 * the SDK setting and opens CashierActivity for a result. onActivityResult reads pay_result and,
 * on success, removes mPaying from the list. Every step reads mPaying, so it must be set before
 * requestToken runs.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshBase;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qfpay.sdk.activity.CashierActivity;
import com.qfpay.sdk.common.QTCallBack;
import com.qfpay.sdk.common.QTPayCommon;
import com.qfpay.sdk.entity.Good;
import com.qfpay.sdk.entity.QTHolder;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.ada.PayListAda;
import com.alvolix.hamlet.bean.base.Pay;
import com.alvolix.hamlet.http.XsrfRequestParams;
import com.alvolix.hamlet.util.ConfigerHelper;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.StringUtils;
import com.alvolix.hamlet.util.T;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 缴费列表 (payment/list). The "type" extra filters by fee type ("0" or none for all); the "id"
 * extra shows that one payment. Paying one goes qtpay/token, qtpay/preorder, then the QFPay
 * cashier; a paid one leaves the list.
 */
public class PayListAct extends BaseAct implements PayListAda.Callback {

	private static final String TAG = "PayListAct";
	/**
	 * Request code that onActivityResult matches to pick out the cashier's result.
	 */
	private static final int REQUEST_PAY = 1;

	private PullToRefreshListView mListView;
	private PayListAda mPayAda;
	private String type;
	/**
	 * Set only through StartAsId; StartAct sets type instead.
	 */
	private String id;
	/** 正在支付的缴费单 */
	private Pay mPaying;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paylist_act);
		type = getIntent().getStringExtra("type");
		id = getIntent().getStringExtra("id");
		((TextView) findViewById(R.id.title_text)).setText("缴费");
		findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (PullToRefreshListView) findViewById(R.id.paylist_act_listview);
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPayAda = new PayListAda(mContext, this);
		mListView.setAdapter(mPayAda);
		requestPayList();
	}

	private void requestPayList() {
		RequestParams params = new RequestParams();
		// Only a value above zero is sent as a filter; e.g. "2" adds type=2, while "0" sends no
		// type.
		if (!TextUtils.isEmpty(type) && Integer.parseInt(type) > 0) {
			params.add("type", type);
		}
		HttpUtil.getInstance().get(mContext, "https://api.community.example/payment/list", params,
				new ProgressJsonHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						if (statusCode != 200) {
							return;
						}
						Log.e(TAG, response.toString());
						String errmsg = response.optString("errmsg");
						if (!StringUtils.isEmpty(errmsg)) {
							T.showShort(mContext, errmsg);
							return;
						}
						JSONArray payments = response.optJSONArray("payments");
						List<Pay> list = new ArrayList<Pay>();
						if (payments != null) {
							// The id filter is applied here on the client, after the full list
							// arrives.
							for (Pay pay : JsonUtilsParser.fromJson(payments.toString(), Pay[].class)) {
								// With an id only that payment is listed.
								if (TextUtils.isEmpty(id) || id.equals(pay.getmId())) {
									list.add(pay);
								}
							}
						}
						// Both an empty array and an id that matches nothing show the no-data
						// view.
						if (list.isEmpty()) {
							showNoData();
						} else {
							mPayAda.clear();
							mPayAda.addAll(list);
							mPayAda.notifyDataSetChanged();
						}
					}
				});
	}

	private void showNoData() {
		ViewStub vs = (ViewStub) findViewById(R.id.no_data_vs);
		vs.inflate();
	}

	/** The pay button's tag holds the row position. */
	@Override
	public void click(View view) {
		// Kept here because the token and preorder callbacks and onActivityResult all read it
		// later.
		mPaying = (Pay) mPayAda.getItem((Integer) view.getTag());
		requestToken();
	}

	/** 支付令牌 */
	private void requestToken() {
		HttpUtil.getInstance().get(mContext, "https://api.community.example/qtpay/token",
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						String errmsg = response.optString("errmsg");
						if (StringUtils.isEmpty(errmsg)) {
							// Unlike the list request, the status code is not checked; an empty
							// errmsg alone passes the token on to the preorder step.
							requestPreorder(response.optString("token"));
						} else {
							T.showShort(mContext, errmsg);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						// Failures close the dialog without a message.
						dissProgressDialog();
					}

					@Override
					public void onFinish() {
						dissProgressDialog();
					}
				});
	}

	/** 预下单: the order token the cashier pays */
	private void requestPreorder(final String token) {
		// Built with the context, unlike the plain params of the GET requests.
		RequestParams params = new XsrfRequestParams(mContext);
		params.add("token", token);
		// orderno ties the preorder to the payment that click stored.
		params.add("orderno", mPaying.getmOrderno());
		HttpUtil.getInstance().post(mContext, "https://api.community.example/qtpay/preorder", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						String errmsg = response.optString("errmsg");
						if (StringUtils.isEmpty(errmsg)) {
							String orderToken = response.optString("order_token");
							QTPayCommon qPay = QTPayCommon.getInstance(mContext);
							// Before doPay, the SDK singleton gets the user token from
							// requestToken, the app codes from ConfigerHelper and the order token
							// from this response.
							qPay.setUserToken(token);
							qPay.setAppInfo(ConfigerHelper.getInstance().getQtPayAppCode(),
									ConfigerHelper.getInstance().getQtPayApikey(),
									ConfigerHelper.getInstance().getQtPayWxAppId());
							qPay.setOutOrderToken(orderToken);
							doPay(qPay, orderToken);
						} else {
							T.showShort(mContext, errmsg);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						dissProgressDialog();
					}

					@Override
					public void onFinish() {
						dissProgressDialog();
					}
				});
	}

	/**
	 * The cashier line reads e.g. "<小区> 物业费", priced at the fee in cents, with the period as its
	 * description.
	 */
	private void doPay(QTPayCommon qPay, String orderToken) {
		qPay.getSettingConfiguration(orderToken, new QTCallBack() {
			@Override
			public void onSuccess(Map<String, Object> result) {
				// The callback can arrive after the screen has closed, and in that case the
				// cashier is not started.
				if (isFinishing()) {
					return;
				}
				List<Good> goods = new ArrayList<Good>();
				// Quantity is 1, and the description joins the formatted start and end times with
				// 至; both times must be numeric strings for Long.parseLong.
				goods.add(new Good(getUser_2().getmZname() + " " + getTypeName(mPaying.getmType()), 1,
						mPaying.getmFee(), StringUtils.getTime(Long.parseLong(mPaying.getmStime())) + "至"
								+ StringUtils.getTime(Long.parseLong(mPaying.getmEtime()))));
				Intent intent = new Intent(mContext, CashierActivity.class);
				// The holder's total is the same fee as the one good, so the cashier total equals
				// that line.
				intent.putExtra("qt", new QTHolder(2, mPaying.getmFee(), goods, null, null));
				startActivityForResult(intent, REQUEST_PAY);
			}

			@Override
			public void onError(Map<String, String> error) {
				showToast(R.string.qtpay_error_msg);
			}
		});
	}

	/**
	 * An unknown type gives an empty name, leaving just the zone and a trailing space.
	 */
	private String getTypeName(int payType) {
		switch (payType) {
		case 1:
			return "物业费";
		case 2:
			return "取暖费";
		case 3:
			return "停车费";
		}
		return "";
	}

	/** pay_result 1 is paid, 2 is not paid. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancels, other request codes and missing data are ignored.
		if (requestCode == REQUEST_PAY && resultCode == RESULT_OK && data != null) {
			int result = data.getIntExtra("pay_result", 0);
			if (result == 1) {
				T.showShort(mContext, "缴费成功");
				// Removed locally by its id, rather than by reloading the list.
				mPayAda.removeItem(mPaying.getmId());
			} else if (result == 2) {
				T.showShort(mContext, "缴费失败");
			}
		}
	}

	/**
	 * type reaches requestPayList as the fee-type filter.
	 */
	public static void StartAct(Context context, String type) {
		Intent i = new Intent(context, PayListAct.class);
		i.putExtra("type", type);
		context.startActivity(i);
	}

	/**
	 * Loads every type and keeps only the payment with this id.
	 */
	public static void StartAsId(Context context, String id) {
		Intent i = new Intent(context, PayListAct.class);
		i.putExtra("id", id);
		context.startActivity(i);
	}
}
