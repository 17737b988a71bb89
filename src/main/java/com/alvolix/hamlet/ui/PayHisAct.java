/*
 * Shows the user's payment history in a pull-to-refresh list with pulling turned off. onCreate
 * sets an empty PayHisListAda and calls requestPayLogs once. A successful response replaces the
 * adapter's rows with the parsed paylogs array, and an empty or missing array inflates the no-data
 * stub instead. ProgressJsonHandler from BaseAct shows and closes the progress dialog.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshBase;
import com.alvolix.hamlet.widget.pulltorefresh.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.ada.PayHisListAda;
import com.alvolix.hamlet.bean.base.Pay;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.StringUtils;
import com.alvolix.hamlet.util.T;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/** 缴费历史 (paylog/list), on the same page layout as the payment list. */
public class PayHisAct extends BaseAct {

	private static final String TAG = "PayHisAct";

	private PullToRefreshListView mListView;
	private PayHisListAda mPayHisAda;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paylist_act);
		((TextView) findViewById(R.id.title_text)).setText("缴费历史");
		findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (PullToRefreshListView) findViewById(R.id.paylist_act_listview);
		// With pulling off, the list loads only through the single request made in onCreate.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPayHisAda = new PayHisListAda(mContext);
		mListView.setAdapter(mPayHisAda);
		requestPayLogs();
	}

	private void requestPayLogs() {
		RequestParams params = new RequestParams();
		// Asks for up to 1000 entries at once, since this screen requests only one page.
		params.add("length", "1000");
		HttpUtil.getInstance().get(mContext, "https://api.community.example/paylog/list", params,
				new ProgressJsonHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						if (statusCode != 200) {
							return;
						}
						Log.e(TAG, response.toString());
						String errmsg = response.optString("errmsg");
						// A non-empty errmsg is shown and the list is left as it is.
						if (!StringUtils.isEmpty(errmsg)) {
							T.showShort(mContext, errmsg);
							return;
						}
						JSONArray paylogs = response.optJSONArray("paylogs");
						if (paylogs == null || paylogs.length() == 0) {
							showNoData();
						} else {
							// Clearing first makes the response replace the rows rather than add
							// to them.
							mPayHisAda.clear();
							mPayHisAda.addAll(JsonUtilsParser.fromJson(paylogs.toString(), Pay[].class));
							mPayHisAda.notifyDataSetChanged();
						}
					}
				});
	}

	private void showNoData() {
		ViewStub vs = (ViewStub) findViewById(R.id.no_data_vs);
		// A ViewStub inflates only once; here it is reached at most once, because the request runs
		// once.
		vs.inflate();
	}

	public static void StartAct(Context context) {
		Intent i = new Intent(context, PayHisAct.class);
		context.startActivity(i);
	}
}
