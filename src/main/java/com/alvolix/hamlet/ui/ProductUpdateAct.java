/*
 * onCreate reads the item id, builds the form and sends item/info, and the handler for that
 * request fills the fields. The save and remove buttons post with XsrfRequestParams and the same
 * id. On success, each of them opens ProductManageAct and closes this screen. Choosing a type goes
 * out to ProductTypeSelectAct and comes back through startAsType into onNewIntent, which updates
 * mTypeTv on this instance, so the text already typed stays in place.
 */
package com.alvolix.hamlet.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.http.XsrfRequestParams;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.T;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 编辑我的商品, opened from ProductManageAct with the item id. It loads the item (item/info), saves
 * the edited title, description, price, phone and type with the id (item/save), or removes the
 * item (item/remove), then goes back to ProductManageAct. Photos, condition and the exchange wish
 * stay as they were.
 */
public class ProductUpdateAct extends BaseAct {

	private static final String TAG = "ProductUpdateAct";

	/**
	 * Set once in onCreate and sent with every request this screen makes.
	 */
	private String id;
	private EditText mNameEt;
	private EditText mDescrEt;
	private EditText mPriceEt;
	private EditText mPhoneEt;
	private TextView mTypeTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_update_act);
		id = getIntent().getStringExtra("id");
		// initView must run before requestItemInfo, because the item/info handler writes into the
		// views that initView looks up.
		initView();
		requestItemInfo();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText("编辑商品");
		findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mNameEt = (EditText) findViewById(R.id.product_update_name_et);
		mDescrEt = (EditText) findViewById(R.id.product_update_descr_et);
		mPriceEt = (EditText) findViewById(R.id.product_update_price_et);
		mPhoneEt = (EditText) findViewById(R.id.product_update_phone_et);
		mTypeTv = (TextView) findViewById(R.id.product_update_type_tv);
		mTypeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, ProductTypeSelectAct.class);
				it.putExtra("fromClass", ProductUpdateAct.class.getName());
				startActivity(it);
			}
		});
		findViewById(R.id.product_update_save_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestSaveItem();
			}
		});
		findViewById(R.id.product_update_remove_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is removed only after the dialog's confirm button; the cancel button
				// has no listener and just closes the dialog.
				new AlertDialog.Builder(mContext).setMessage("确定删除该商品？")
						.setNegativeButton("取消", null)
						.setPositiveButton("删除", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								requestRemoveItem();
							}
						}).show();
			}
		});
	}

	/** ProductTypeSelectAct hands the chosen type back through startAsType. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String type = intent.getStringExtra("type");
		// A missing or empty type leaves the current type text unchanged.
		if (!TextUtils.isEmpty(type)) {
			mTypeTv.setText(type);
		}
	}

	/** The price comes in cents and shows in yuan, so 1250 shows as 12.5. */
	private void requestItemInfo() {
		RequestParams params = new RequestParams();
		params.add("id", id);
		HttpUtil.getInstance().get(mContext, "https://api.fleamarket.example/item/info", params,
				new ProgressJsonHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						// A success callback with any status other than 200 is dropped without a
						// message.
						if (statusCode != 200) {
							return;
						}
						Log.e(TAG, response.toString());
						// A non-empty errcode marks a failure: errmsg is shown and the fields are
						// left as they are.
						if (!TextUtils.isEmpty(response.optString("errcode"))) {
							T.showShort(mContext, response.optString("errmsg"));
							return;
						}
						mNameEt.setText(response.optString("title"));
						mDescrEt.setText(response.optString("descr"));
						// A missing price reads as 0 and shows as "0.0".
						mPriceEt.setText(response.optInt("price") / 100d + "");
						mPhoneEt.setText(response.optString("phone"));
						JSONArray tags = response.optJSONArray("tags");
						// Only the first tag is shown as the type; with no tags the type view
						// keeps its text.
						if (tags != null && tags.length() > 0) {
							mTypeTv.setText(tags.optString(0));
						}
					}
				});
	}

	/** The price in yuan goes out in cents; an empty price is left out and stays as it was. */
	private void requestSaveItem() {
		RequestParams params = new XsrfRequestParams(mContext);
		params.add("id", id);
		params.add("title", mNameEt.getText().toString());
		params.add("descr", mDescrEt.getText().toString());
		params.add("phone", mPhoneEt.getText().toString());
		String price = mPriceEt.getText().toString().trim();
		if (!TextUtils.isEmpty(price)) {
			try {
				// The price is rounded rather than cut off, so "19.99" gives 1998.999… and sends
				// 1999. Text that is not a number shows a toast and sends nothing.
				params.add("price", String.valueOf(Math.round(Float.parseFloat(price) * 100)));
			} catch (NumberFormatException e) {
				T.showShort(mContext, "价格格式不正确");
				return;
			}
		}
		// Sends whatever the type view shows, which is the first loaded tag or the type picked
		// later.
		params.add("tags", mTypeTv.getText().toString());
		HttpUtil.getInstance().post(mContext, "https://api.fleamarket.example/item/save", params,
				new ProgressJsonHandler("提交中...") {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						if (statusCode != 200) {
							return;
						}
						if (TextUtils.isEmpty(response.optString("errcode"))) {
							// Save returns through startFromUpdated, while remove below uses
							// start; both pass the id.
							ProductManageAct.startFromUpdated(mContext, id);
							finish();
						} else {
							T.showShort(mContext, response.optString("errmsg"));
						}
					}
				});
	}

	private void requestRemoveItem() {
		RequestParams params = new XsrfRequestParams(mContext);
		params.add("id", id);
		HttpUtil.getInstance().post(mContext, "https://api.fleamarket.example/item/remove", params,
				new ProgressJsonHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						if (statusCode != 200) {
							return;
						}
						if (TextUtils.isEmpty(response.optString("errcode"))) {
							// After a removal the manage screen opens with the id of the item that
							// was removed.
							ProductManageAct.start(mContext, id);
							finish();
						} else {
							T.showShort(mContext, response.optString("errmsg"));
						}
					}
				});
	}

	public static void start(Context context, String id) {
		Intent i = new Intent(context, ProductUpdateAct.class);
		i.putExtra("id", id);
		context.startActivity(i);
	}

	/** Back from ProductTypeSelectAct: this screen, not a new one, takes the type. */
	public static void startAsType(Context context, String type) {
		Intent i = new Intent(context, ProductUpdateAct.class);
		// If this screen is already in the task, every activity above it is finished, and the
		// intent reaches onNewIntent instead of creating a new instance.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.putExtra("type", type);
		context.startActivity(i);
	}
}
