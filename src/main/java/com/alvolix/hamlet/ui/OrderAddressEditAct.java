/*
 * Edits and submits the delivery address, starting from the JSON handed over by the address
 * screen. initDataToView parses that JSON into bean and fills the form with it, along with the
 * account's zone and phone. On submit, checkRequired validates the form and copies the inputs into
 * fields. checkIsUpdated or isNullBean then decides whether to post. requestAddress sends those
 * fields and, on success, opens the SMS code screen when isNewPhone is set, or the order submit
 * screen otherwise. checkRequired must run before requestAddress, because the request reads only
 * the fields it fills.
 */
package com.alvolix.hamlet.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.Address;
import com.alvolix.hamlet.bean.base.CommonBaseBean;
import com.alvolix.hamlet.http.XsrfRequestParams;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 收货地址
 * 
 */
public class OrderAddressEditAct extends BaseAct {

	private static final String TAG = "OrderAddressEditAct";

	private TextView rightTitle;

	/**
	 * Address parsed from the incoming JSON. It is null when no JSON was passed, and the form then
	 * holds only the account's zone and phone.
	 */
	private Address bean;
	private TextView zoneTv;
	/**
	 * Set by checkIsUpdated when the account has no phone or the typed phone differs from it.
	 * Nothing resets it, so it stays true for the rest of this screen.
	 */
	private boolean isNewPhone;
	private EditText phoneEt;
	private String building;
	private EditText unitEt;
	private EditText doorEt;
	private EditText buildingEt;
	private String door;
	private String mUnit;
	private String mPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receive_address_act);
		initView();
		setOnclick();
		initDataToView();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText(R.string.title_edit_address);

		rightTitle = (TextView) findViewById(R.id.title_right_tv);
		rightTitle.setText(R.string.common_submit);
		rightTitle.setVisibility(View.VISIBLE);

		// 楼栋号
		buildingEt = (EditText) findViewById(R.id.building_et);
		// 单元号
		unitEt = (EditText) findViewById(R.id.unit_et);
		// 门号
		doorEt = (EditText) findViewById(R.id.door_et);
		// 手机号
		phoneEt = (EditText) findViewById(R.id.phone_et);
		// 小区名称
		zoneTv = (TextView) findViewById(R.id.zone_name_tv);

	}

	private void initDataToView() {
		String addressJson = getIntent().getStringExtra("addressJson");
		if (TextUtils.isEmpty(addressJson)) {
			Log.e(TAG, "addressJson为空");
		} else {
			bean = JsonUtilsParser.fromJson(addressJson, Address.class);
			Log.e(TAG, bean.toString());
			updateAddressUi(bean);
		}

	}

	/**
	 * 更新界面收货地址
	 * 
	 * @param bean
	 */
	private void updateAddressUi(Address bean) {
		zoneTv.setText(getUser_2().getmZname());
		phoneEt.setText(getUser_2().getmMobile());
		if (bean != null) {
			buildingEt.setText(bean.getBuilding());
			unitEt.setText(bean.getUnit() == null ? "" : bean.getUnit());
			doorEt.setText(bean.getRoom());
		}
	}

	private void setOnclick() {
		rightTitle.setOnClickListener(mOnClickListener);
		findViewById(R.id.title_left_btn).setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == rightTitle) {
				// checkRequired returns a string resource id for the first failed check, or -1
				// when all pass. Resource ids are positive, so any value above -1 is a failure
				// message to show.
				int resId = checkRequired();
				if (resId > -1) {
					alertRequiredInfo(resId);
				} else if (checkIsUpdated() || isNullBean()) {
					requestAddress();
				} else {
					alertRequiredInfo(R.string.common_update_submit);
				}
			} else if (v.getId() == R.id.title_left_btn) {
				finish();
			}

		}
	};

	/**
	 * 是不是空对象
	 * 
	 * @return
	 */
	private boolean isNullBean() {
		// True when there is no bean, or when building, unit and room are all empty and the
		// account has no phone.
		return bean == null || (TextUtils.isEmpty(bean.getBuilding()) && TextUtils.isEmpty(bean.getUnit())
				&& TextUtils.isEmpty(bean.getRoom()) && TextUtils.isEmpty(getUser_2().getmMobile()));

	}

	/**
	 * 有没有被修改
	 * 
	 * @return
	 */
	private boolean checkIsUpdated() {
		if (TextUtils.isEmpty(getUser_2().getmMobile())
				|| !getUser_2().getmMobile().equals(phoneEt.getText().toString())) {// 如果账户里没有手机号或手机号已修改
			isNewPhone = true;
		}
		if (bean != null) {
			// Each field test works the same way. If a value is stored, any difference counts as a
			// change; if none is stored, any typed text counts. For example, stored unit null with
			// typed "2" is a change, and stored "3" with typed "3" is not.
			if (!TextUtils.isEmpty(bean.getBuilding()) ? !bean.getBuilding().equals(buildingEt.getText().toString())
					: !TextUtils.isEmpty(buildingEt.getText().toString())) {
				return true;
			}

			if (!TextUtils.isEmpty(bean.getUnit()) ? !bean.getUnit().equals(unitEt.getText().toString()) : !TextUtils
					.isEmpty(unitEt.getText().toString())) {
				return true;
			}

			if (!TextUtils.isEmpty(bean.getRoom()) ? !bean.getRoom().equals(doorEt.getText().toString()) : !TextUtils
					.isEmpty(doorEt.getText().toString())) {
				return true;
			}

			if (!TextUtils.isEmpty(getUser_2().getmMobile())) {// 修改过手机号
				if (!getUser_2().getmMobile().equals(phoneEt.getText().toString())) {
					isNewPhone = true;
					return true;
				}
			} else {
				// With no phone on the account, any typed phone counts as a change.
				return !TextUtils.isEmpty(phoneEt.getText().toString());
			}

		}
		// Reached when bean is null or nothing differs. For a null bean, the click handler still
		// posts because isNullBean returns true.
		return false;
	}

	/**
	 * 检查必填项
	 * 
	 * @return
	 */
	private int checkRequired() {
		// Checks run in the order building, door, phone, phone format, and the first empty or
		// invalid one decides the message. Unit is optional and is copied into mUnit only after
		// every check passes.
		building = buildingEt.getText().toString();
		if (TextUtils.isEmpty(building)) {
			return R.string.common_required_buiding_num;
		}

		door = doorEt.getText().toString();
		if (TextUtils.isEmpty(door)) {
			return R.string.common_required_door_num;
		}

		mPhone = phoneEt.getText().toString();
		if (TextUtils.isEmpty(mPhone)) {
			return R.string.common_phone_required;
		}

		if (!com.alvolix.hamlet.util.CommonUtils.isPhone(phoneEt.getText().toString())) {
			return R.string.common_phone_format_error;
		}

		mUnit = unitEt.getText().toString();

		return -1;
	}

	/**
	 * 提示必填
	 */
	private void alertRequiredInfo(int resId) {
		final AlertDialog alert = new AlertDialog.Builder(mContext).create();
		// The dialog is shown first so its window already exists before setContentView swaps in
		// the custom layout.
		alert.show();
		alert.setCancelable(false);
		alert.getWindow().setContentView(R.layout.prompt_dialog_required);
		TextView contentTv = (TextView) alert.getWindow().findViewById(R.id.content_tv);
		contentTv.setText(resId);
		alert.getWindow().findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
	}

	/**
	 * 提交收货地址
	 */
	private void requestAddress() {
		RequestParams params = new XsrfRequestParams(mContext);
		params.add("building", building);
		// Unit is sent only when typed. The phone is not part of this request; when it changed, it
		// goes to the SMS screen instead.
		if (!TextUtils.isEmpty(mUnit)) {
			params.add("unit", mUnit);
		}
		params.add("room", door);
		Log.e(TAG, params.toString());

		HttpUtil.getInstance().post(mContext, "https://api.neighborhood.example/cvs/address", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (statusCode == 200) {
					CommonBaseBean bean = JsonUtilsParser.fromJson(response.toString(), CommonBaseBean.class);
					// An empty error code means the address was saved. Otherwise the server's
					// message is shown and the user stays on this screen.
					if (TextUtils.isEmpty(bean.getErrCode())) {
						// 验证码
						if (isNewPhone) {
							OrderSmsCodeAct.start(mContext, mPhone);
						} else {
							Log.e(TAG, "不是新手机");
							OrderSubmitAct.start(mContext);
						}

					} else {
						Toast.makeText(mContext, bean.getErrMsg(), Toast.LENGTH_SHORT).show();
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

	public static void start(Context context, String addressJson) {
		Intent it = new Intent(context, OrderAddressEditAct.class);
		it.putExtra("addressJson", addressJson);
		context.startActivity(it);
	}
}
