/*
 * Shows the property repair menu, with a phone-repair icon, a camera-repair icon, a back button
 * and a "my repair" link in the title bar. onCreateView inflates the layout, sets the link's
 * visibility from the cached login entry and gives all four views one shared listener that
 * dispatches each tap. The my-repair link and the camera path open further fragments inside the
 * mainpage_ly container. The phone path first fetches the zone record from the server and then
 * offers to dial its repair number.
 */
package com.alvolix.hamlet.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.data.CommunityEntry;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.net.CommonHttpRequest;
import com.alvolix.hamlet.net.RequestCallbackHandler;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.ToastHelper;

public class RepairChoiceFragment extends BaseFragment{

	private TextView myRepairListTv;

	private ImageView phoneRepairIv;

	private ImageView cameraRepairIv;

	private ImageView backBtn; // left btn

	private TextView titleTv;

	@Nullable @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so layout attributes on its root are not
		// resolved against the container.
		View v = inflater.inflate(R.layout.fragment_repair_choice, null);
		initView(v);
		return v;
	}

	private void initView(View view) {
		backBtn = (ImageView) view.findViewById(R.id.title_left_btn);
		titleTv = (TextView) view.findViewById(R.id.title_text);
		titleTv.setText(R.string.property_repair);
		myRepairListTv = (TextView) view.findViewById(R.id.title_right_tv);
		phoneRepairIv = (ImageView) view.findViewById(R.id.phone_repair_iv);
		cameraRepairIv = (ImageView) view.findViewById(R.id.camera_repair_iv);

		myRepairListTv.setText(R.string.my_repair);

		// This must run after myRepairListTv has been looked up, because it only changes that
		// view's visibility.
		showMyRepairList();
		setWidgetListener();
	}

	private void showMyRepairList() {
		CacheManager cacheManager = new CacheManager(getActivity());
		UserLoginEntry userLoginEntry = cacheManager.getUserLoginEntry();
		// The link is shown only when zid equals ozid and is positive. For example, zid 5 and ozid
		// 5 shows it, while zid 5 and ozid 7, or zid 0 and ozid 0, hide it.
		if (userLoginEntry.zid == userLoginEntry.ozid && userLoginEntry.zid > 0) {
			myRepairListTv.setVisibility(View.VISIBLE);
		} else {
			myRepairListTv.setVisibility(View.GONE);
		}
	}

	private void setWidgetListener() {
		myRepairListTv.setOnClickListener(onClick);
		phoneRepairIv.setOnClickListener(onClick);
		cameraRepairIv.setOnClickListener(onClick);
		backBtn.setOnClickListener(onClick);
	}

	/**
	 * One listener serves all four views and picks the action by comparing the clicked view's
	 * reference with each field.
	 */
	private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			if (v == myRepairListTv) {
				gotoRepairList();
			} else if (v == phoneRepairIv) {
				phoneRepair();
			} else if (v == cameraRepairIv) {
				cameraRepair();
			} else if (v == backBtn) {
				// Pops the top entry of the activity's fragment back stack, which returns to the
				// screen below this one.
				getActivity().getSupportFragmentManager().popBackStack();
			}
		}
	};

	private void gotoRepairList() {
		gotoFragmentByAdd(R.id.mainpage_ly, new RepairListFragment(), RepairListFragment.class.getName());
	}

	private void cameraRepair() {
		CacheManager cacheManager = new CacheManager(getActivity());
		UserLoginEntry userLoginEntry = cacheManager.getUserLoginEntry();
		if (userLoginEntry == null) {
			logger.error("异常：userLoginEntry为空");
		} else {
			// There are two gates: role must be positive, and then the same zid/ozid match used
			// for the link must hold. Failing either shows the same toast, so role 0 is refused
			// even when the zids match.
			if (userLoginEntry.role <= 0) {
				ToastHelper.showShort(getActivity(), R.string.required_auth_identify_by_function);
			} else {
				if (userLoginEntry.zid == userLoginEntry.ozid && userLoginEntry.zid > 0) {
					gotoFragmentByAdd(R.id.mainpage_ly, new CameraRepairFragment(), CameraRepairFragment.class.getName());
				} else {
					ToastHelper.showShort(getActivity(), R.string.required_auth_identify_by_function);
				}
			}
		}
	}

	private void phoneRepair() {
		requestZoneInfoForPhone();
	}

	/**
	 * The request is asynchronous and only onSuccess is overridden here, so only a successful
	 * reply leads to the toast or the dialog.
	 */
	private void requestZoneInfoForPhone() {
		CommonHttpRequest<CommunityEntry> commonHttpRequest = new CommonHttpRequest<CommunityEntry>();
		commonHttpRequest.getZoneInfo(new RequestCallbackHandler<CommunityEntry>() {
			@Override
			public void onSuccess(CommunityEntry communityEntry, byte[] data) {
				// A null or empty phone value shows a short toast saying no repair number is
				// available, instead of the dialog.
				if (TextUtils.isEmpty(communityEntry.phone)) {
					ToastHelper.showShort(getActivity(), "暂无报修电话");
				} else {
					showCallTelDlg(getActivity(), communityEntry.phone);
				}
			}
		});
	}

	/**
	 * Confirm sits in the negative-button slot and cancel in the neutral slot. Cancel has a null
	 * listener, so it only dismisses the dialog. Confirm fires ACTION_CALL, which dials directly
	 * and needs the CALL_PHONE permission.
	 */
	private void showCallTelDlg(final Activity mContext, final String phone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("报修");
		builder.setMessage("是否拨打电话" + phone);
		/**
		 * "确认"按钮
		 */
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
				mContext.startActivity(intent);
			}
		});
		/**
		 * "取消"按钮
		 */
		builder.setNeutralButton("取消", null);
		builder.create().show();
	}

	/**
	 * Returns false for every back press, so this fragment does not consume it.
	 */
	@Override public boolean onBackPressed() {
		return false;
	}
}
