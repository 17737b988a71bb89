/*
 * Controls the community-service page. initView binds six entry views, hides the title's back
 * button and wires one click listener. That listener routes each tap to a fragment through the
 * BaseFragment given to setFragment, which must be set before any click. The fee entries open
 * PayPageFragment with a type code, but only for a cached user whose role is positive and whose
 * zid is positive and equals ozid; otherwise a toast explains why. The repair entry checks the
 * cached zone, or requests zone/info when none is cached, before opening RepairChoiceFragment. The
 * notice and district-number entries navigate without checks.
 */
package com.alvolix.hamlet.uicontroller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.data.ZoneEntry;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.TimeoutAsyncHttpResponseHandler;
import com.alvolix.hamlet.ui.fragment.BaseFragment;
import com.alvolix.hamlet.ui.fragment.CommunityNOFragment;
import com.alvolix.hamlet.ui.fragment.PayPageFragment;
import com.alvolix.hamlet.ui.fragment.PropertyNoticeFragment;
import com.alvolix.hamlet.ui.fragment.RepairChoiceFragment;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.ToastHelper;

import org.apache.http.Header;

public class CommunityServiceController {
  View property_ly, parking_fee_ly, repair_ly, warm_fee, property_notice_ly, district_number_ly;
  BaseFragment fmt;

  public void initView(View v) {
    property_ly = v.findViewById(R.id.property_ly);
    parking_fee_ly = v.findViewById(R.id.parking_fee_ly);
    repair_ly = v.findViewById(R.id.repair_ly);
    warm_fee = v.findViewById(R.id.warm_fee);
    property_notice_ly = v.findViewById(R.id.property_notice_ly);
    district_number_ly = v.findViewById(R.id.district_number_ly);
    v.findViewById(R.id.title_left_btn).setVisibility(View.GONE);
    ((TextView)v.findViewById(R.id.title_text)).setText(R.string.community_service);
    setWidgetListener();
  }

  private void setWidgetListener() {
    parking_fee_ly.setOnClickListener(onClick);
    property_ly.setOnClickListener(onClick);
    repair_ly.setOnClickListener(onClick);
    warm_fee.setOnClickListener(onClick);
    property_notice_ly.setOnClickListener(onClick);
    district_number_ly.setOnClickListener(onClick);
  }

  private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
    @Override
    public void onViewClick(View v) {
      // The cached login entry is read again on every click, so a login saved after this page
      // opened is seen.
      CacheManager cacheManager =
          new CacheManager(CommunityServiceController.this.fmt.getActivity());
      UserLoginEntry userLoginEntry = cacheManager.getUserLoginEntry();
      if (property_ly == v) {
        // Fee entries check authentication before zone, so a user with no cached entry sees only
        // the first toast.
        if (!isAuthentication(userLoginEntry)) {
          ToastHelper.showShort(CommunityServiceController.this.fmt.getActivity(),
              R.string.community_service_toast_tip);
        } else if (!isAuthZone(userLoginEntry)) {
          ToastHelper.showShort(CommunityServiceController.this.fmt.getActivity(),
              R.string.required_to_return_to_your_zone_look_for_pay);
        } else {
          // Bundle for property fee: Qtype 1 plus the title string resource. Warm fee uses 2 and
          // parking uses 3.
          fmt.gotoFragment(buildBundle(1, R.string.property_fee), R.id.mainpage_ly, new PayPageFragment(),
              PayPageFragment.class.getName());
        }
      } else if (parking_fee_ly == v) {
        if (!isAuthentication(userLoginEntry)) {
          ToastHelper.showShort(CommunityServiceController.this.fmt.getActivity(),
              R.string.community_service_toast_tip);
        } else if (!isAuthZone(userLoginEntry)) {
          ToastHelper.showShort(CommunityServiceController.this.fmt.getActivity(),
              R.string.required_to_return_to_your_zone_look_for_pay);
        } else {
          fmt.gotoFragment(buildBundle(3, R.string.parking_fee), R.id.mainpage_ly, new PayPageFragment(),
              PayPageFragment.class.getName());
        }
      } else if (warm_fee == v) {
        if (!isAuthentication(userLoginEntry)) {
          ToastHelper.showShort(CommunityServiceController.this.fmt.getActivity(),
              R.string.community_service_toast_tip);
        } else if (!isAuthZone(userLoginEntry)) {
          ToastHelper.showShort(CommunityServiceController.this.fmt.getActivity(),
              R.string.required_to_return_to_your_zone_look_for_pay);
        } else {
          fmt.gotoFragment(buildBundle(2, R.string.warm_fee), R.id.mainpage_ly, new PayPageFragment(),
              PayPageFragment.class.getName());
        }
      } else if (repair_ly == v) {
        // A cached zone decides at once. With no cache, the zone is fetched and successZoneInfo
        // decides by the phone field instead of status.
        ZoneEntry zoneEntry = buildZoneEntry();
        if (zoneEntry == null) {
          requestZoneInfo();
        } else {
          if (checkZoneOpenedStatus(zoneEntry)) {
            fmt.gotoFragmentByAdd(R.id.mainpage_ly, new RepairChoiceFragment(),
                RepairChoiceFragment.class.getName());
          } else {
            ToastHelper.showShort(CommunityServiceController.this.fmt.getActivity(),
                R.string.repair_service_is_not_opened);
          }
        }
      } else if (property_notice_ly == v) {
        fmt.gotoFragment(R.id.mainpage_ly, new PropertyNoticeFragment(), PropertyNoticeFragment.class.getName());
      } else if (district_number_ly == v) {
        fmt.gotoFragmentByAdd(R.id.mainpage_ly, new CommunityNOFragment(), CommunityNOFragment.class.getName());
      }
    }
  };

  ZoneEntry buildZoneEntry() {
    // Returns null when the cache is missing or empty. Otherwise it returns whatever the parser
    // yields for the bytes.
    byte[] zoneByte = new CacheManager(fmt.getActivity().getApplicationContext()).getZoneCacheFromDisk();
    if (zoneByte != null && zoneByte.length > 0) {
      return JsonUtilsParser.fromJson(new String(zoneByte), ZoneEntry.class);
    }
    return null;
  }

  /**
   * 查询小区保修服务是否被打开
   * @param zoneEntry
   * @return
   */
  private boolean checkZoneOpenedStatus(ZoneEntry zoneEntry) {
    // A null zone or any non-zero status counts as open, so status 1 opens the repair page. Only
    // status 0 blocks it.
    if (zoneEntry == null || zoneEntry.status != 0) {
      return true;
    }
    return false;
  }

  /**
   * RequestZoneInfo
   */
  private void requestZoneInfo() {
    String url = NetworkParam.getAlvoLixBaseUrl() + "zone/info";
    // Only a 200 response is handled here. Anything else is left to
    // TimeoutAsyncHttpResponseHandler.
    HttpRequestUtil.httpGet(url, new TimeoutAsyncHttpResponseHandler(fmt.getActivity()) {
      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (statusCode == 200) {
          successZoneInfo(new String(responseBody));
        }
      }
    });
  }

  private void successZoneInfo(String json) {
    ZoneEntry zoneEntry = JsonUtilsParser.fromJson(json, ZoneEntry.class);
    if (zoneEntry != null) {
      // An empty errcode marks a usable reply. Then a blank phone means repair is not opened;
      // otherwise the repair page opens. The reply is not written to the zone cache here.
      if (TextUtils.isEmpty(zoneEntry.errcode)) {
        if (TextUtils.isEmpty(zoneEntry.phone)) {
          ToastHelper.showShort(fmt.getActivity(), R.string.repair_service_is_not_opened);
        } else {
          fmt.gotoFragmentByAdd(R.id.mainpage_ly, new RepairChoiceFragment(), RepairChoiceFragment.class.getName());
        }
      } else {
        // With a non-empty errcode the server's errmsg is shown instead, and an unparseable body
        // shows nothing.
        ToastHelper.showShort(fmt.getActivity(), zoneEntry.errmsg);
      }
    }
  }

  /**
   * @param qType
   * @param titleId
   * @return
   */
  private Bundle buildBundle(int qType, int titleId) {
    // Qtype carries the fee type and TitleName the string resource id for the pay page's title.
    Bundle bundle = new Bundle();
    bundle.putInt("Qtype", qType);
    bundle.putInt("TitleName", titleId);
    return bundle;
  }

  /**
   * @param mContext
   * @param phone
   */
  private void showCallTelDlg(final Activity mContext, final String phone) {
    // The confirm label sits on the negative button and starts ACTION_CALL with a tel: URI, which
    // Android allows only with the CALL_PHONE permission. The neutral cancel button just
    // dismisses.
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    builder.setIcon(android.R.drawable.ic_dialog_info);
    builder.setTitle("报修");
    builder.setMessage("是否拨打电话" + phone);
    builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        mContext.startActivity(intent);
      }
    });
    builder.setNeutralButton("取消", null);
    builder.create().show();
  }

  private boolean isAuthentication(UserLoginEntry uEntry) {
    // A user counts as authenticated only with a cached entry whose role is above 0. No entry
    // means not authenticated.
    if (uEntry != null && uEntry.role > 0) {
      return true;
    }
    return false;
  }

  private boolean isAuthZone(UserLoginEntry uEntry) {
    // Needs zid > 0 and zid equal to ozid. For example, zid 5 with ozid 5 passes, zid 5 with ozid
    // 7 fails, and zid 0 always fails.
    if (uEntry != null && uEntry.zid > 0 && uEntry.zid == uEntry.ozid) {
      return true;
    }
    return false;
  }

  public void setFragment(BaseFragment fmt) {
    this.fmt = fmt;
  }

}
