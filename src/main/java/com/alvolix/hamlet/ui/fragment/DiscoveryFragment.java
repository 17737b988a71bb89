package com.alvolix.hamlet.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.db.DBManager;
import com.alvolix.hamlet.model.RedMsgModel;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;

import java.util.List;

public class DiscoveryFragment extends BaseFragment implements OnFrgmFinishListener {

    RelativeLayout integral_mall_ly;
    RelativeLayout flea_market_ly;
    View small_market_ly, search_arround_community, pharmacy_ly;
    private View pharmacy_line, pharmacy_line_bottom;
    TextView coints_tv, flea_market_tv;
    private View business_ly;
    /**
     * Tapping the coins shop or flea market hides only that entry's red dot; the discover tab's
     * red mark is removed only once both dots are gone.
     */
    AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

        @Override
        public void onViewClick(View v) {
            if (integral_mall_ly == v) {
                gotoCoinsShop();
                coinsShopRedPoint.setVisibility(View.GONE);
                if (fleaMarketRedPoint.getVisibility() == View.GONE) {
                    removeDiscoverRed();
                }
            } else if (flea_market_ly == v) {
                gotoFleaMarket();
                fleaMarketRedPoint.setVisibility(View.GONE);
                if (coinsShopRedPoint.getVisibility() == View.GONE) {
                    removeDiscoverRed();
                }
            } else if (small_market_ly == v) {
                startFragmentByAdd(new MiniMarketGoodsChoiceFragment(), MiniMarketGoodsChoiceFragment.class);
            } else if (pharmacy_ly == v) {
                startFragmentByAdd(new YingkouFragment(), YingkouFragment.class);
            } else if (v == business_ly) {
                Bundle bundle = new Bundle();
                bundle.putInt("titleId", R.string.business_list);
                bundle.putString("url", "https://store.example/merchant");
                startFragmentByAdd(bundle, new WebViewCommonFragment(), WebViewCommonFragment.class);
            } else if (search_arround_community == v) {
                startFragmentByAdd(new CommunityViewPagerFragment(), CommunityViewPagerFragment.class);
            }
        }
    };

    View coinsShopRedPoint, fleaMarketRedPoint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.discovery_ly, null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        v.findViewById(R.id.title_left_btn).setVisibility(View.GONE);
        ((TextView) v.findViewById(R.id.title_text)).setText(R.string.discovery);
        integral_mall_ly = (RelativeLayout) v.findViewById(R.id.integral_mall_ly);
        flea_market_ly = (RelativeLayout) v.findViewById(R.id.flea_market_ly);
        small_market_ly = v.findViewById(R.id.small_market_ly);
        View small_market_line = v.findViewById(R.id.small_market_line);
        small_market_line.setVisibility(View.GONE);
        small_market_ly.setVisibility(View.GONE);
        business_ly = v.findViewById(R.id.business_ly);

        search_arround_community = v.findViewById(R.id.search_arround_community);
        pharmacy_ly = v.findViewById(R.id.pharmacy_ly);
        pharmacy_line = v.findViewById(R.id.pharmacy_line);
        pharmacy_line_bottom = v.findViewById(R.id.pharmacy_line_bottom);
        coints_tv = (TextView) v.findViewById(R.id.coints_tv);
        flea_market_tv = (TextView) v.findViewById(R.id.flea_market_tv);
        coinsShopRedPoint = v.findViewById(R.id.coins_shop_red_point_view);
        fleaMarketRedPoint = v.findViewById(R.id.flea_market_red_point_view);
        setWidgetListener();
    }

    private void setWidgetListener() {
        integral_mall_ly.setOnClickListener(onClick);
        flea_market_ly.setOnClickListener(onClick);
        small_market_ly.setOnClickListener(onClick);
        search_arround_community.setOnClickListener(onClick);
        pharmacy_ly.setOnClickListener(onClick);
        business_ly.setOnClickListener(onClick);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerRedMsgBroadcast();
    }

    @Override
    public void onResume() {
        super.onResume();
        initPharmacy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterRedMsgBroadcast();
    }

    private void registerRedMsgBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sqc.refresh.discoverredmsg");
        getActivity().registerReceiver(mUpdateRedReceiver, intentFilter);
    }

    private void unregisterRedMsgBroadcast() {
        getActivity().unregisterReceiver(mUpdateRedReceiver);
    }

    /**
     * Each entry turns red when the broadcast time differs from the stored one. The discover tab
     * is marked red if either entry is new. The host activity must be AlvoLixMainActivity.
     */
    private void onRedMsg(long store_time, long market_time) {
        boolean redDiscover = false;
        AlvoLixMainActivity activity = (AlvoLixMainActivity) getActivity();
        boolean coinsShop = hasNewCoinsShopMsg(store_time);
        if (coinsShop) {
            redDiscover = true;
            redCoinShopView();
        }
        boolean fleaMarket = hasNewFleaMarketMsg(market_time);
        if (fleaMarket) {
            redDiscover = true;
            redFleaMarketView();
        }
        if (redDiscover) {
            activity.redDiscover();
        }
    }

    /**
     * Returns the first stored row for the logged-in user's id, or null when there is none. The
     * login entry must be non-null, because its id is read directly.
     */
    private RedMsgModel redmsgFromCache() {
        UserLoginEntry uEntry = new CacheManager(getActivity()).getUserLoginEntry();
        String _id = uEntry.id + "";
        List<RedMsgModel> list = DBManager.getInstance(getActivity()).selectRedMsgModel(_id);
        return (list != null && !list.isEmpty()) ? list.get(0) : null;
    }

    /**
     * True only when the incoming time is above 0, the stored time is non-empty and above 0, and
     * the two differ. For example, stored "100" and incoming 120 gives true, while incoming 0
     * gives false. Stored text that is not numeric makes Long.valueOf throw.
     */
    public boolean hasNewCoinsShopMsg(long stores) {
        boolean isNew = false;
        RedMsgModel model = redmsgFromCache();
        if (model != null && stores > 0 && !TextUtils.isEmpty(model.store_time)) {
            long store_time = Long.valueOf(model.store_time);
            if (stores != store_time && store_time > 0) {
                isNew = true;
            }
        }
        return isNew;
    }

    public boolean hasNewFleaMarketMsg(long markets) {
        boolean isNew = false;
        RedMsgModel model = redmsgFromCache();
        if (model != null && markets > 0 && !TextUtils.isEmpty(model.market_time)) {
            long market_time = Long.valueOf(model.market_time);
            if (markets != market_time && market_time > 0) {
                isNew = true;
            }
        }
        return isNew;
    }

    private void removeDiscoverRed() {
        AlvoLixMainActivity activity = (AlvoLixMainActivity) getActivity();
        activity.removeDiscoverRed();
    }

    private void redCoinShopView() {
        coinsShopRedPoint.setVisibility(View.VISIBLE);
    }

    private void redFleaMarketView() {
        fleaMarketRedPoint.setVisibility(View.VISIBLE);
    }

    private void gotoCoinsShop() {
        IntegralMallFragment fragment = new IntegralMallFragment();
        fragment.setOnFrgmFinishListener(this);
        // This fragment registers itself as the finish listener so that leaving the coins shop
        // reaches onFrgmFinish.
        gotoFragmentByAdd(R.id.mainpage_ly, fragment, fragment.getClass().getName());
    }

    private void gotoFleaMarket() {
        gotoFragment(R.id.mainpage_ly, new FleaMarketViewPagerFragment(), FleaMarketViewPagerFragment.class.getName());
    }

    /**
     * The key is the base URL plus "app/home" plus the user's zid. For example, zid 7 gives
     * "...app/home7".
     */
    String buildKey() {
        UserLoginEntry uEntry = new CacheManager(getActivity()).getUserLoginEntry();
        String appUrl = NetworkParam.getAlvoLixBaseUrl() + "app/home";
        return appUrl + uEntry.zid;
    }

    /**
     * This runs on every resume, so the pharmacy row follows the current login entry. With no
     * entry, or a cid of 0 or below, visibility stays as it was.
     */
    private void initPharmacy() {
        UserLoginEntry userLoginEntry = new CacheManager(getActivity()).getUserLoginEntry();
        if (userLoginEntry != null && userLoginEntry.cid > 0) {
            showYingkouPharmacy(userLoginEntry.cid);
        }
    }

    /**
     * The pharmacy row and both of its divider lines are shown or hidden together.
     */
    private void showYingkouPharmacy(int cid) {
        if (cid == 528) {
            pharmacy_ly.setVisibility(View.VISIBLE);
            pharmacy_line.setVisibility(View.VISIBLE);
            pharmacy_line_bottom.setVisibility(View.VISIBLE);
        } else {
            pharmacy_ly.setVisibility(View.GONE);
            pharmacy_line.setVisibility(View.GONE);
            pharmacy_line_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    private BroadcastReceiver mUpdateRedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                long stores_time = intent.getLongExtra("stores_time", 0l);
                long market_time = intent.getLongExtra("market_time", 0L);
                // The new times must be compared with the stored row before that row is replaced.
                // Done the other way round, they would be compared with themselves and never show
                // as new.
                onRedMsg(stores_time, market_time);
                // update db
                UserLoginEntry uEntry = new CacheManager(getActivity()).getUserLoginEntry();
                String _id = uEntry.id + "";
                // Deleting and then inserting keeps a single row per user id. A time of 0 is
                // stored as null, so the next comparison sees it as empty and skips it.
                DBManager.getInstance(getActivity()).deleteRedMsgModel("_id=?", new String[]{_id + ""});
                DBManager.getInstance(getActivity()).insertRedMsgModle(
                        RedMsgModel.getContentValues(_id, stores_time == 0l ? null : String.valueOf(stores_time),
                                market_time == 0l ? null : String.valueOf(market_time)));
            }
        }
    };

    @Override
    public void onFrgmFinish(Class frgmCls, Object o) {
        // Only the coins shop's finish sets the activity flag.
        if (frgmCls == IntegralMallFragment.class) {
            ((AlvoLixMainActivity) getActivity()).backfromCoinShop = true;
        }
    }
}
