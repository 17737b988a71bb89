/*
 * Pays one fee order with a payment SDK and shows the outcome. The token entry and fee entry
 * arrive in the fragment arguments. buildOrderToken posts them with the stored cookie value to the
 * server's preorder endpoint. On a reply without errmsg, the shared SDK instance is configured
 * with the returned order token, and doPay fetches its settings. Its callback describes the fee as
 * one Good and starts the cashier activity with request code 1. onActivityResult then sets the
 * title and image for success or failure, or pops the fragment on cancel.
 */
package com.alvolix.hamlet.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qfpay.sdk.activity.CashierActivity;
import com.qfpay.sdk.common.QTCallBack;
import com.qfpay.sdk.common.QTPayCommon;
import com.qfpay.sdk.entity.Good;
import com.qfpay.sdk.entity.QTHolder;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.data.PayEntry;
import com.alvolix.hamlet.data.QTpayTokenEntry;
import com.alvolix.hamlet.data.QTpayTokenEntryEx;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.util.CommonUtils;
import com.alvolix.hamlet.util.ConfigerHelper;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class PayResultPageFragment extends BaseFragment {
	ImageView back;
	TextView mTitleView;
	ImageView pay_result;
	/**
	 * Set only in onDestroy; the SDK settings callback checks it so the cashier is not started for
	 * a destroyed fragment.
	 */
	boolean destory;
	QTpayTokenEntry qEntry;
	PayEntry cEntry;
	/**
	 * Assigned only after a preorder reply with an empty errmsg.
	 */
	QTPayCommon qPay;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.cost_result_ly, null);
		pay_result = (ImageView) v.findViewById(R.id.pay_result);
		back = (ImageView) v.findViewById(R.id.title_left_btn);
		mTitleView = (TextView) v.findViewById(R.id.title_text);
		mTitleView.setText("缴费结果");
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadPay();
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This cancels every request on the shared HTTP client, not just this fragment's
				// preorder, before leaving.
				HttpRequestUtil.getClient().cancelAllRequests(true);
				popSelf();
			}
		});
	}

	private void loadPay() {
		// Assumes arguments were set with the keys QTpayTokenEntry and CostEntry; either value may
		// still be null, which buildOrderToken checks.
		Bundle bundle = getArguments();
		qEntry = (QTpayTokenEntry) bundle.getSerializable("QTpayTokenEntry");
		cEntry = (PayEntry) bundle.getSerializable("CostEntry");
		buildOrderToken();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	private void buildOrderToken() {
		// Nothing is requested if either argument entry is missing or the stored cookie value is
		// empty. A failed request shows an error and the failure state.
		if (qEntry != null && cEntry != null) {
			final String _xsrf = PersistanceManager.getInstance().getCookieValue();
			if (!TextUtils.isEmpty(_xsrf)) {
				final String token = qEntry.token;
				String orderno = cEntry.orderno;

				RequestParams params = new RequestParams();
				params.add("_xsrf", _xsrf);
				params.add("token", token);
				params.add("orderno", orderno);

				String url = NetworkParam.getAlvoLixBaseUrl() + "qtpay/preorder";
				AsyncHttpResponseHandler btrc = new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] body) {
						// This local qEntry shadows the field and holds the preorder reply. If
						// parsing returns null, nothing happens: no toast and no change to the
						// title or image.
						QTpayTokenEntryEx qEntry = JsonUtilsParser.fromJson(new String(body), QTpayTokenEntryEx.class);
						if (null != qEntry) {
							if (TextUtils.isEmpty(qEntry.errmsg)) {
								qPay = QTPayCommon.getInstance(getActivity());
								// The token is the one captured from the field when the request
								// was built.
								qPay.setUserToken(token);
								qPay.setAppInfo(ConfigerHelper.getInstance().getQtPayAppCode(),
										ConfigerHelper.getInstance().getQtPayApikey(),
										ConfigerHelper.getInstance().getQtPayWxAppId());
								// The same returned order_token is stored on the SDK and passed to
								// doPay for the settings lookup.
								qPay.setOutOrderToken(qEntry.order_token);
								doPay(qPay, qEntry.order_token);
							} else {
								// A server error message is only toasted; the title and image keep
								// their initial state.
								ToastHelper.showShort(getActivity(), qEntry.errmsg);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						ToastHelper.showShort(getActivity(), R.string.qtpay_error_msg);
						mTitleView.setText("缴费失败");
						pay_result.setImageResource(R.drawable.pay_fail);
					}

				};
				HttpRequestUtil.httpPost(url, params, btrc);
			}
		}
	}

	private void doPay(QTPayCommon qPay, String order_token) {
		qPay.getSettingConfiguration(order_token, new QTCallBack() {

			@Override
			public void onSuccess(Map<String, Object> arg0) {
				if (!destory) {
					List<Good> goods = new ArrayList<Good>();
					String type = "";
					// Types 1, 2 and 3 pick the property, heating or parking fee label; any other
					// type leaves the label empty.
					switch (cEntry.type) {
					case 1:
						type = "物业费";
						break;
					case 2:
						type = "取暖费";
						break;
					case 3:
						type = "停车费";
						break;
					}
					// Without a cached login entry, no cashier is started and no message is shown.
					CacheManager mCacheManager = new CacheManager(getActivity());
					UserLoginEntry uEntry = mCacheManager.getUserLoginEntry();
					if (uEntry != null) {
						String cityName = uEntry.zname;
						// One item with quantity 1, priced at the fee. For zname "A", building 3,
						// unit 2, room 101 and type 3, the name is "A 3-2-101" plus the parking
						// label. The description is the formatted stime, the word for "to", then
						// the formatted etime.
						goods.add(new Good(cityName + " " + cEntry.building + "-" + cEntry.unit + "-" + cEntry.room + " "
								+ type, 1, Integer.valueOf(cEntry.fee), CommonUtils.getTime(cEntry.stime) + "至"
								+ CommonUtils.getTime(cEntry.etime)));

						Intent intent = new Intent(getActivity(), CashierActivity.class);
						// The total passed to the cashier is the same fee as the single item's
						// price.
						intent.putExtra("qt", new QTHolder(2, Integer.valueOf(cEntry.fee), goods, null, null));
						startActivityForResult(intent, 1);
					}
				}
			}

			@Override
			public void onError(Map<String, String> arg0) {
				// A settings error only toasts; unlike a preorder failure, the title and image are
				// not switched to the failure state.
				ToastHelper.showShort(getActivity(), R.string.qtpay_error_msg);
			}

		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destory = true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				// A RESULT_OK reply is expected to carry extras with an int pay_result.
				Bundle extra = data.getExtras();
				int result = extra.getInt("pay_result");
				// Result 1 shows success and 2 shows failure; any other value, including the
				// default 0 when the key is absent, leaves the view unchanged.
				switch (result) {
				case 1:
					pay_result.setImageResource(R.drawable.pay_successful);
					mTitleView.setText("缴费成功");
					break;
				case 2:
					mTitleView.setText("缴费失败");
					pay_result.setImageResource(R.drawable.pay_fail);
					break;
				default:
					break;
				}
			}else if(resultCode == Activity.RESULT_CANCELED){
				// Cancelling in the cashier closes this result page too.
				popSelf();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
