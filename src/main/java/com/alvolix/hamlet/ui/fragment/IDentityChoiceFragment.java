/*
 * Identity choice screen: the owner, family and tenant rows open IdentifySmscodeFragment with a
 * title resource id under "TitleID", but only if the cached zone is not marked unopened (status
 * 0). The martian row skips that check, starts AlvoLixMainActivity with the cached ZoneEntry,
 * sends an "UpdateHome" message and clears the whole fragment back stack. Zone state is read from
 * the disk cache on each click rather than kept in a field.
 */
package com.alvolix.hamlet.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.data.ZoneEntry;
import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.IntentUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.ToastHelper;

public class IDentityChoiceFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.identify_ly, null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        ((TextView)v.findViewById(R.id.title_text)).setText(R.string.identify_auth);
        leftBtn = (ImageView)v.findViewById(R.id.title_left_btn);
        ownerRl = (View)v.findViewById(R.id.owner_rl);
        familyRl = (View)v.findViewById(R.id.family_rl);
        tenantRl = (View)v.findViewById(R.id.tenant_rl);
        martianRl = (View)v.findViewById(R.id.martian_rl);
        setWidgetListener();
    }

    private void setWidgetListener() {
        leftBtn.setOnClickListener(onClick);
        ownerRl.setOnClickListener(onClick);
        familyRl.setOnClickListener(onClick);
        tenantRl.setOnClickListener(onClick);
        martianRl.setOnClickListener(onClick);
    }

    private ImageView leftBtn;
    private View ownerRl;
    private View familyRl;
    private View tenantRl;
    private View martianRl;

    AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
        @Override
        public void onViewClick(View view) {
            if(view == leftBtn) {
                popBackStack();
            } else if (view == ownerRl) {
                if (checkZoneOpenedStatus()) {
                    gotoFragment(buildBundle(R.string.owner_identify), R.id.mainpage_ly,
                            new IdentifySmscodeFragment(), IdentifySmscodeFragment.class.getName());
                }
            } else if(view == familyRl) {
                if (checkZoneOpenedStatus()) {
                    gotoFragment(buildBundle(R.string.family_identify), R.id.mainpage_ly,
                            new IdentifySmscodeFragment(), IdentifySmscodeFragment.class.getName());
                }
            } else if(view == tenantRl) {
                if (checkZoneOpenedStatus()) {
                    gotoFragment(buildBundle(R.string.tenant_identify), R.id.mainpage_ly,
                            new IdentifySmscodeFragment(), IdentifySmscodeFragment.class.getName());
                }
            } else if(view == martianRl) {
                Intent intent=new Intent(getActivity(), AlvoLixMainActivity.class);
                // The extra can be null when no zone is cached.
                intent.putExtra("ZoneEntry", buildZoneEntry());
                getActivity().startActivity(intent);
                IntentUtil.sendUpdateMsg(getActivity(), "UpdateHome");
                // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back stack
                // entry, not just this fragment.
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    };

    /**
     * The title id picked by the tapped row tells the next screen which identity is being
     * verified.
     */
    Bundle buildBundle(int titleId) {
        Bundle bundle = new Bundle();
        bundle.putInt("TitleID", titleId);
        return bundle;
    }

    /**
     * Parses the cached zone JSON on every call; returns null when nothing is cached or the cache
     * is an empty byte array.
     */
    ZoneEntry buildZoneEntry() {
        byte[] zoneByte = new CacheManager(getActivity()).getZoneCacheFromDisk();
        if(zoneByte != null && zoneByte.length > 0) {
            return JsonUtilsParser.fromJson(new String(zoneByte), ZoneEntry.class);
        }
        return null;
    }

    /**
     * Blocks only when a cached zone exists with status 0; with no cache the user may continue.
     * E.g. status 1 gives true, while status 0 shows the toast and gives false.
     */
    private boolean checkZoneOpenedStatus() {
        ZoneEntry zoneEntry = buildZoneEntry();
        boolean result = true;
        if(zoneEntry != null && zoneEntry.status == 0) {
            ToastHelper.showShort(getActivity(), R.string.zone_is_not_opened_you_only_identify_as_martian);
            result = false;
        }
        return result;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
