/*
 * Shows the user's delivery address and lets the user either pick it or go on to edit it; the
 * address is fetched from the server each time the screen starts. onStart calls requestAddress.
 * Its handler parses the reply into an Address, keeps the raw JSON in addressJson and passes the
 * bean to updateAddressUi. updateAddressUi builds the address line from the account's zone name
 * and the bean's building, unit and room. One click listener serves three views: the back button,
 * the edit icon, which hands addressJson to the edit screen, and the address row, which passes the
 * shown phone and address text to the order submit screen.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.Address;
import com.alvolix.hamlet.constant.ErrCode;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 收货地址
 * 
 */
public class OrderAddressAct extends BaseAct {

	private static final String TAG = "OrderAddressAct";

	/**
	 * Raw JSON of the last successful address reply. It is null until a reply arrives, and the
	 * edit screen then receives no address and fills in only the account's zone and phone.
	 */
	private String addressJson;

	private TextView addressTv;

	private ImageView editIv;
	private View addressRl;
	private TextView phoneTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_address_act);
		initView();
		setOnclick();
	}

	private void initView() {
		phoneTv = (TextView) findViewById(R.id.phone_tv);
		addressTv = (TextView) findViewById(R.id.address_tv);
		((TextView) findViewById(R.id.title_text)).setText(R.string.title_receive_address);

		addressRl = findViewById(R.id.address_rl);
		editIv = (ImageView) findViewById(R.id.eidt_iv);
	}

	private void setOnclick() {
		findViewById(R.id.title_left_btn).setOnClickListener(mOnClickListener);
		addressRl.setOnClickListener(mOnClickListener);
		editIv.setOnClickListener(mOnClickListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Requesting here rather than in onCreate reloads the address whenever the screen becomes
		// visible again, such as after returning from the edit screen.
		requestAddress();
	}

	/**
	 * 请求收货地址
	 */
	private void requestAddress() {
		Log.e(TAG, "requestAddress");

		HttpUtil.getInstance().get(mContext, "https://api.neighborhood.example/cvs/address", new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.e(TAG, "onSuccess");
				if (statusCode == 200) {
					Address bean = JsonUtilsParser.fromJson(response.toString(), Address.class);
					addressJson = response.toString();
					Log.e(TAG, bean.toString());

					// An empty error code means an address came back and is shown. The NO_DATA
					// code means no address is stored yet; it is passed over without a toast, and
					// the views stay unchanged.
					if (TextUtils.isEmpty(bean.getErrCode())) {
						updateAddressUi(bean);
					} else {
						if (!ErrCode.NO_DATA.getCode().equals(bean.getErrCode())) {
							Toast.makeText(mContext, bean.getErrMsg(), Toast.LENGTH_SHORT).show();
						}

					}
				} else {
					Log.e(TAG, "异常：状态码" + statusCode);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.e(TAG, "onFailure" + throwable.getMessage());
				dissProgressDialog();
				if (throwable.getMessage() != null && throwable.getMessage().indexOf("timed out") > -1) {
					Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinish() {
				Log.e(TAG, "onFinish");
				dissProgressDialog();
			}

		});

	}

	/**
	 * 更新界面收货地址
	 * 
	 * @param bean
	 */
	private void updateAddressUi(Address bean) {
		phoneTv.setText(getUser_2().getmMobile());
		StringBuilder addSb = new StringBuilder();
		String zName = getUser_2().getmZname();
		// Each part is its label string followed by the bean's value. For example, zone "A",
		// building "3", an empty unit and room "101" give A, the building label, 3, the door label
		// and 101, with the unit part left out.
		String building = getResources().getString(R.string.common_building_num) + bean.getBuilding();
		String unit = getResources().getString(R.string.common_unit_num) + bean.getUnit();
		String door = getResources().getString(R.string.common_door_num) + bean.getRoom();
		addSb.append(zName);
		addSb.append(building);
		if (!TextUtils.isEmpty(bean.getUnit())) {
			addSb.append(unit);
		}
		addSb.append(door);
		addressTv.setText(addSb.toString());
	}

	public static void start(Context context) {
		Intent it = new Intent(context, OrderAddressAct.class);
		context.startActivity(it);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.title_left_btn) {
				finish();
			} else if (v == editIv) {// 编辑
				OrderAddressEditAct.start(mContext, addressJson);
			} else if (v == addressRl) {// 选择该地址
				// Passes the text currently shown on screen, not fields of the parsed bean.
				String phone = phoneTv.getText().toString();
				String address = addressTv.getText().toString();
				OrderSubmitAct.startForAddress(mContext, phone, address);
			}

		}
	};
}
