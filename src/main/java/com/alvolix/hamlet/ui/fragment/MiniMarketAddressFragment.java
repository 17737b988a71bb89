package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.data.AddressEntry;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.TimeoutAsyncHttpResponseHandler;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.ToastHelper;

import org.apache.http.Header;

/**
 * 收货地址
 * <p>
 * Shows the saved delivery address. The edit icon opens MiniMarketAddressEditFragment with the
 * saved address; tapping the address picks it and returns to the shop cart.
 */
public class MiniMarketAddressFragment extends BaseFragment implements OnFrgmFinishListener {

	private ImageView backBtn;
	private View addressRl;
	private ImageView editIv;
	private TextView phoneTv;
	private TextView addressTv;

	/**
	 * Raw JSON of the last successful reply, handed to the edit page. While it is null the edit
	 * page starts with an empty form.
	 */
	private String addressJson;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_minimarket_address, null);
		initView(v);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		requestAddress();
	}

	private void initView(View view) {
		backBtn = (ImageView) view.findViewById(R.id.title_left_btn);
		((TextView) view.findViewById(R.id.title_text)).setText(R.string.title_receive_address);
		addressRl = view.findViewById(R.id.address_rl);
		editIv = (ImageView) view.findViewById(R.id.eidt_iv);
		phoneTv = (TextView) view.findViewById(R.id.phone_tv);
		addressTv = (TextView) view.findViewById(R.id.address_tv);
		setOnclick();
	}

	private void setOnclick() {
		backBtn.setOnClickListener(mOnClickListener);
		addressRl.setOnClickListener(mOnClickListener);
		editIv.setOnClickListener(mOnClickListener);
	}

	private AvoidDoubleClickListener mOnClickListener = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			if (v == backBtn) {
				popSelf();
			} else if (v == editIv) {// 编辑
				gotoAddressEditFrgm();
			} else if (v == addressRl) {// 选择该地址
				backShopCartFrgm();
			}
		}
	};

	private void gotoAddressEditFrgm() {
		Bundle bundle = new Bundle();
		bundle.putString("addressJson", addressJson);
		MiniMarketAddressEditFragment frgm = new MiniMarketAddressEditFragment();
		frgm.setOnFrgmFinishListener(this);
		startFragmentByAdd(bundle, frgm, MiniMarketAddressEditFragment.class);
	}

	/**
	 * The shop cart reloads the address when told that this page finished.
	 */
	private void backShopCartFrgm() {
		if (onFrgmFinishListener != null) {
			onFrgmFinishListener.onFrgmFinish(getClass(), null);
		}
		popSelf();
	}

	/**
	 * 请求收货地址
	 */
	private void requestAddress() {
		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl() + "cvs/address",
				new TimeoutAsyncHttpResponseHandler(getActivity(), progressDlg) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (statusCode == 200) {
							successAddress(new String(responseBody));
						} else {
							logger.error("异常：状态码" + statusCode);
						}
					}
				});
	}

	/**
	 * An empty errcode shows the address. "4000" means no address is saved yet and shows nothing;
	 * any other errcode shows errmsg.
	 */
	private void successAddress(String json) {
		AddressEntry entry = JsonUtilsParser.fromJson(json, AddressEntry.class);
		if (entry == null) {
			logger.error("异常：AddressEntry空");
		} else if (TextUtils.isEmpty(entry.errcode)) {
			addressJson = json;
			updateAddressUi(entry);
		} else if (!"4000".equals(entry.errcode)) {
			ToastHelper.showShort(getActivity(), entry.errmsg);
		}
	}

	/**
	 * 更新界面收货地址: zone name, building, the unit only when there is one, then the door.
	 */
	private void updateAddressUi(AddressEntry entry) {
		UserLoginEntry loginEntry = new CacheManager(getActivity()).getUserLoginEntry();
		StringBuilder sb = new StringBuilder();
		sb.append(loginEntry.zname);
		sb.append(entry.building).append(getResources().getString(R.string.common_num_building));
		if (!TextUtils.isEmpty(entry.unit)) {
			sb.append(entry.unit).append(getResources().getString(R.string.common_unit));
		}
		sb.append(getResources().getString(R.string.common_door_num)).append(entry.room);
		phoneTv.setText(entry.mobile);
		addressTv.setText(sb.toString());
	}

	/**
	 * The edit page finished after saving: show the new address.
	 */
	@Override
	public void onFrgmFinish(Class frgmCls, Object result) {
		requestAddress();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
