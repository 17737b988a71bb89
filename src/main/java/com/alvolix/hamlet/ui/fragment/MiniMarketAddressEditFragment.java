/*
 * Lets the user edit the delivery address for the mini-market (building, optional unit, door
 * number and phone) and posts it to the server's cvs/address endpoint. When the view is built, the
 * zone name comes from the cached login and any existing address comes from an "addressJson"
 * argument. On submit, checkRequired first validates the fields and copies the typed text into the
 * building, door, mPhone and mUnit fields. The click handler then decides whether to post and
 * reads those copies. After a successful post it tells the registered finish listener and pops
 * itself.
 */
package com.alvolix.hamlet.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.data.AddressEntry;
import com.alvolix.hamlet.data.BaseEntry;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.TimeoutAsyncHttpResponseHandler;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.CommonUtils;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ToastHelper;

import org.apache.http.Header;

/**
 * 小超市收货地址编辑
 *
 */
public class MiniMarketAddressEditFragment extends BaseFragment implements
		OnFrgmFinishListener {

	private ImageView backBtn;
	private TextView rightTitle;
	private TextView zoneTv;
	private EditText buildingEt;
	private EditText unitEt;
	private EditText doorEt;
	private EditText phoneEt;
	/**
	 * Address parsed from the "addressJson" argument; it stays null when no argument was passed,
	 * and it is the baseline that isNullBean and checkIsUpdated compare against.
	 */
	private AddressEntry mAddressEntry;
	/**
	 * These four values are filled by checkRequired on each submit and read afterwards by
	 * checkIsUpdated and requestAddress; a later field is only refreshed when every earlier check
	 * passed.
	 */
	private String building;
	private String door;
	private String mPhone;
	private String mUnit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_minimarket_address_edit,
				null);
		initView(v);
		return v;
	}

	private void initView(View view) {
		backBtn = (ImageView) view.findViewById(R.id.title_left_btn);
		((TextView) view.findViewById(R.id.title_text))
				.setText(R.string.title_edit_address);
		rightTitle = (TextView) view.findViewById(R.id.title_right_tv);
		rightTitle.setText(R.string.submit);
		rightTitle.setVisibility(View.VISIBLE);
		buildingEt = (EditText) view.findViewById(R.id.building_et);
		unitEt = (EditText) view.findViewById(R.id.unit_et);
		doorEt = (EditText) view.findViewById(R.id.door_et);
		phoneEt = (EditText) view.findViewById(R.id.phone_et);
		zoneTv = (TextView) view.findViewById(R.id.zone_name_tv);
		setOnclick();
		initDataToView();
	}

	private void initDataToView() {
		// The zone label is filled even when no address argument is present, so a new address
		// still shows the user's zone.
		updateZoneNameUi();
		Bundle bundle = getArguments();
		if (bundle != null) {
			String addressJson = getArguments().getString("addressJson");
			// An absent or empty JSON string leaves mAddressEntry null, and the submit path then
			// treats this as a new address.
			if (!TextUtils.isEmpty(addressJson)) {
				mAddressEntry = JsonUtilsParser.fromJson(addressJson,
						AddressEntry.class);
				logger.error(mAddressEntry.toString());
				updateAddressUi(mAddressEntry);
			}
		}

	}

	private void updateZoneNameUi() {
		CacheManager cacheManager = new CacheManager(getActivity());
		UserLoginEntry userLoginEntry = cacheManager.getUserLoginEntry();
		// Without a cached login the zone label keeps whatever text the layout gives it.
		if (userLoginEntry == null) {
			logger.error("异常：userLoginEntry空");
			return;
		}

		zoneTv.setText(userLoginEntry.zname);
	}

	private void updateAddressUi(AddressEntry addressEntry) {
		phoneEt.setText(addressEntry.mobile);
		if (addressEntry == null) {
			logger.error("异常：AddressEntry空");
			return;
		}
		buildingEt.setText(addressEntry.building);
		// A null unit is shown as an empty field, matching how checkIsUpdated treats a null unit
		// against an empty input.
		unitEt.setText(addressEntry.unit == null ? "" : addressEntry.unit);
		doorEt.setText(addressEntry.room);
	}

	private void setOnclick() {
		rightTitle.setOnClickListener(mOnClickListener);
		backBtn.setOnClickListener(mOnClickListener);
	}

	private AvoidDoubleClickListener mOnClickListener = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			// Submit path: validate first; an empty or new address is always posted; an existing
			// one is posted only if something changed, otherwise a "nothing to update" style
			// message is shown.
			if (v == rightTitle) {
				int resId = checkRequired();
				if (resId > -1) {
					alertRequiredInfo(resId);
				} else if (isNullBean()) {
					requestAddress();
				} else if (checkIsUpdated()) {
					requestAddress();
				} else {
					alertRequiredInfo(R.string.common_update_submit);
				}
			} else if (v == backBtn) {
				popSelf();
			}
		}
	};

	/**
	 * True when there is no prior address or when building, unit and room are all empty; mobile is
	 * not considered, so an entry holding only a phone still counts as empty.
	 */
	private boolean isNullBean() {
		return mAddressEntry == null
				|| (TextUtils.isEmpty(mAddressEntry.building)
						&& TextUtils.isEmpty(mAddressEntry.unit) && TextUtils
						.isEmpty(mAddressEntry.room));
	}

	/**
	 * Depends on checkRequired having just run with a -1 result, since that is what fills
	 * building, door, mPhone and mUnit.
	 */
	private boolean checkIsUpdated() {
		return mAddressEntry != null
				&& (!building.equals(mAddressEntry.building)
						|| !door.equals(mAddressEntry.room)
						|| !mPhone.equals(mAddressEntry.mobile)
						|| (mAddressEntry.unit == null && !TextUtils
								.isEmpty(mUnit)) || (mAddressEntry.unit != null && !mAddressEntry.unit
						.equals(mUnit)));
	}

	/**
	 * Returns the string resource of the first failing check, or -1. Checks run in this order:
	 * building, door, phone present, phone format. Only when every check passes is the unit field
	 * read into mUnit.
	 */
	private int checkRequired() {
		int resId = -1;
		building = buildingEt.getText().toString();
		if (TextUtils.isEmpty(building)) {
			resId = R.string.common_required_buiding_num;
		} else {

			door = doorEt.getText().toString();
			if (TextUtils.isEmpty(door)) {
				resId = R.string.common_required_door_num;
			} else {
				mPhone = phoneEt.getText().toString();
				// 判断电话
				if (TextUtils.isEmpty(mPhone)) {
					resId = R.string.common_phone_required;

				} else if (!CommonUtils.isPhone(phoneEt.getText().toString())) {
					resId = R.string.common_phone_format_error;
				} else {
					mUnit = unitEt.getText().toString();
				}

			}
		}
		return resId;
	}

	/** 提示必填信息 */
	private void alertRequiredInfo(int resId) {
		final AlertDialog alert = new AlertDialog.Builder(getActivity())
				.create();
		// The dialog is shown before setContentView so that the custom layout replaces the default
		// content built on first show.
		alert.show();
		alert.setCancelable(false);// 使得点击对话框外部不消失对话框
		alert.getWindow().setContentView(R.layout.note_dialog_required);
		TextView contentTv = (TextView) alert.getWindow().findViewById(
				R.id.content_tv);
		contentTv.setText(resId);
		alert.getWindow().findViewById(R.id.ok_btn)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				});
	}

	/** 请求修改地址信息 */
	private void requestAddress() {
		RequestParams params = new RequestParams();
		// The _xsrf value is taken from the persisted cookie and sent with every post.
		params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
		params.add("building", building);
		// An empty unit is left out of the request instead of being sent as an empty string.
		if (!TextUtils.isEmpty(mUnit)) {
			params.add("unit", mUnit);
		}
		params.add("room", door);
		params.add("mobile", mPhone);
		HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl()
				+ "cvs/address", params,
				new TimeoutAsyncHttpResponseHandler(getActivity()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Only a 200 response body is parsed; other success codes are just logged.
						if (statusCode == 200) {
							successAddress(new String(responseBody));
						} else {
							logger.error("异常：状态码" + statusCode);
						}
					}

				});
	}

	private void successAddress(String json) {
		BaseEntry baseEntry = JsonUtilsParser.fromJson(json, BaseEntry.class);
		// An empty errcode means the save worked, so control returns to the caller.
		if (TextUtils.isEmpty(baseEntry.errcode)) {
			backAddressFrgm();
		} else if (!"4000".equals(baseEntry.errcode)) {
			ToastHelper.showShort(getActivity(), baseEntry.errmsg);
		}
	}

	private void backAddressFrgm() {
		if (onFrgmFinishListener != null) {
			// The listener gets this fragment's class and no payload, so the caller has to reload
			// the address itself.
			onFrgmFinishListener.onFrgmFinish(
					MiniMarketAddressEditFragment.this.getClass(), null);
		}
		popSelf();
	}

	@Override
	public void onFrgmFinish(Class frgmCls, Object obj) {
		popSelf();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

}
