/*
 * Builds the community services tab. It inflates the layout, sets the title bar and wires six tap
 * targets, which log an analytics event and then open repair, payment, notice or phone-number
 * screens. The three payment entries share one gate: isMyZone rejects a user with no role or the
 * anonymous role, and then the current zone id must match the user's own zone id before the pay
 * list opens with that payment type. All user data is read from the hosting activity cast to
 * TabAct, so this fragment must be hosted by TabAct. onResume and onPause bracket page-time
 * tracking.
 */
package com.alvolix.hamlet.ui.frgm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.constant.NoticeType;
import com.alvolix.hamlet.constant.Role;
import com.alvolix.hamlet.ui.CommunityNumberAct;
import com.alvolix.hamlet.ui.NoticesAct;
import com.alvolix.hamlet.ui.PayListAct;
import com.alvolix.hamlet.ui.ServiceMaintainSelectAct;
import com.alvolix.hamlet.ui.TabAct;
import com.umeng.analytics.MobclickAgent;

public class ServiceFrgm extends Fragment {

    private static final String TAG = "ServiceFrgm";
    private ProgressDialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.service_frgm, null);
        // The service tab is a top-level page, so the left button in the shared title bar is
        // hidden.
        v.findViewById(R.id.title_left_btn).setVisibility(View.GONE);
        ((TextView) v.findViewById(R.id.title_text)).setText("社区服务");
        v.findViewById(R.id.service_frgm_bx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The repair entry opens the maintenance selection screen with no role or zone
                // check, unlike the payment entries.
                ServiceMaintainSelectAct.start(getActivity());
            }
        });
        v.findViewById(R.id.service_frgm_wyf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), getString(R.string.service_property_pay_click));
                // The role gate comes first: an empty or anonymous role shows the role prompt and
                // returns before any zone id is read.
                if (!isMyZone()) {
                    Toast.makeText(getActivity(), R.string.service_role_lookpay, Toast.LENGTH_SHORT).show();
                    return;
                }
                // getmZid is compared with getmOzid, and nowZid must be non-null here because
                // equals is called on it. A user viewing another zone (for example zid "12"
                // against own zid "7") gets the back-home prompt instead of the pay list.
                String nowZid = ((TabAct) getActivity()).getUser_2().getmZid();
                String useZid = ((TabAct) getActivity()).getUser_2().getmOzid();
                if (nowZid.equals(useZid) == false) {
                    Toast.makeText(getActivity(), R.string.prompt_back_home_look_for_pay, Toast.LENGTH_SHORT).show();
                } else {
                    // Property payment is passed to the pay list as its NoticeType key.
                    PayListAct.StartAct(getActivity(), NoticeType.PROPERTY_PAY.getKey());
                }
            }
        });
        v.findViewById(R.id.service_frgm_tcf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), getString(R.string.service_park_pay_click));
                if (!isMyZone()) {
                    Toast.makeText(getActivity(), R.string.service_role_lookpay, Toast.LENGTH_SHORT).show();
                    return;
                }
                String nowZid = ((TabAct) getActivity()).getUser_2().getmZid();
                String useZid = ((TabAct) getActivity()).getUser_2().getmOzid();
                if (nowZid.equals(useZid) == false) {
                    Toast.makeText(getActivity(), R.string.prompt_back_home_look_for_pay, Toast.LENGTH_SHORT).show();
                } else {
                    // Same flow as property payment, differing only in the event name and the
                    // PARK_PAY key.
                    PayListAct.StartAct(getActivity(), NoticeType.PARK_PAY.getKey());
                }
            }
        });
        v.findViewById(R.id.service_frgm_qnf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), getString(R.string.service_hot_pay_click));
                if (!isMyZone()) {
                    Toast.makeText(getActivity(), R.string.service_role_lookpay, Toast.LENGTH_SHORT).show();
                    return;
                }
                String nowZid = ((TabAct) getActivity()).getUser_2().getmZid();
                String useZid = ((TabAct) getActivity()).getUser_2().getmOzid();
                if (nowZid.equals(useZid) == false) {
                    Toast.makeText(getActivity(), R.string.prompt_back_home_look_for_pay, Toast.LENGTH_SHORT).show();
                } else {
                    // 跳转到缴费列表
                    Intent intent = new Intent(getActivity(), PayListAct.class);
                    // Heat payment builds the intent here, putting the HEAT_PAY key under the
                    // "type" extra.
                    intent.putExtra("type", NoticeType.HEAT_PAY.getKey());
                    startActivity(intent);
                }
            }
        });

        v.findViewById(R.id.service_frgm_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notices need no role or zone check.
                MobclickAgent.onEvent(getActivity(), getString(R.string.service_zone_notice_click));
                Intent intent = new Intent(getActivity(), NoticesAct.class);
                startActivity(intent);
            }
        });

        v.findViewById(R.id.service_frgm_community_number_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), getString(R.string.service_zone_numbers_all_click));
                CommunityNumberAct.start(getActivity());
            }
        });

        return v;
    }

    /**
     * Returns false for a null or empty role, or for one equal to Role.ANONY's value, and true for
     * any other role string; for example "" gives false.
     */
    private boolean isMyZone() {
        String role = ((TabAct) getActivity()).getUser_2().getmRole();
        if (TextUtils.isEmpty(role) || Role.ANONY.getValue().equals(role)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause so the analytics SDK can pair the start and
        // end of the page view.
        MobclickAgent.onPageStart("DiscoverScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DiscoverScreen");
    }

}
