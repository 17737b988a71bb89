/*
 * Shows the small-market screen: a title bar whose right-hand "my order" button logs an analytics
 * event through MobclickAgent and opens OrderMineAct, plus a content frame that hosts
 * DiscoverSmallMarketFrgm with the "gid" extra as its argument. With no gid, no fragment is added
 * and only a log line is written. A later intent delivered to this activity asks the visible
 * fragment to refresh its shopping-cart view.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.ui.frgm.DiscoverSmallMarketFrgm;
import com.umeng.analytics.MobclickAgent;

/**
 * 发现-- 小家市场
 */
@SuppressWarnings("unused")
public class DiscoverSmallMarketAct extends BaseAct {

    private String gid;
    private Fragment mFragment;
    private TextView mRightTv;
    /**
     * getHeight() returns 0 until the first layout pass, so the value read in initView during
     * onCreate is normally 0; getTitleHeight reads it again when called.
     */
    private int titleHeight = 0; 
    private static final String TAG = "DiscoverSmallMarketAct";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_small_market_act);
        // initView must come before setOnclick because it assigns mRightTv, which setOnclick
        // dereferences.
        initView();
        setOnclick();
        initFragment();
    }

    private void initFragment() {
        gid = getIntent().getStringExtra("gid");
        // A null or empty gid leaves the content frame empty.
        if (!TextUtils.isEmpty(gid)) {
            initFragment(gid);
        }else {
            Log.e(TAG, "异常：没有gid");
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_text)).setText(R.string.title_small_market);
        mRightTv = (TextView) findViewById(R.id.title_right_tv);
        mRightTv.setText(R.string.title_my_order);
        mRightTv.setVisibility(View.VISIBLE);
        titleHeight = findViewById(R.id.title_layout).getHeight() ;
    }

    private void setOnclick() {
        findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, getString(R.string.discover_small_shop_my_order_click)) ;
                OrderMineAct.start(mContext);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initFragment(String gid) {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // When the frame already holds a fragment, such as one the FragmentManager restored after
        // recreation, it is adopted and nothing new is added. This stops a second copy from
        // stacking in content_fl.
        if (mFragment == null) {
            mFragment = mFragmentManager.findFragmentById(R.id.content_fl);
            if (mFragment != null) {
                return;
            }
            mFragment = new DiscoverSmallMarketFrgm();
        }
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        // Arguments are set before the transaction adds the fragment; this method runs only from
        // onCreate, while mFragment starts out null.
        mFragment.setArguments(bundle);
        mFragmentTransaction.add(R.id.content_fl, mFragment);
        mFragmentTransaction.show(mFragment);
        mFragmentTransaction.commit();

    }

    /**
     * Fills content_fl with a full-size centred text view holding the empty-content message.
     */
    private void notData() {
        TextView textView = new TextView(mContext);
        textView.setText(R.string.small_market_not_content);
        textView.setGravity(Gravity.CENTER);
        FrameLayout fl = (FrameLayout) findViewById(R.id.content_fl);
        fl.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes whatever mFragment points at, so it needs initFragment to have created or found one
     * first.
     */
    public void removeFragment() {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.remove(mFragment);
        mFragmentTransaction.commit();
    }

    /**
     * 页面可见时刷新购物车数据
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // super.onNewIntent and setIntent are not called, so getIntent() keeps returning the
        // launch intent; the refresh runs only while the fragment is visible.
        if (mFragment != null && mFragment.isVisible()) {
            Log.e(TAG, "更新购物车数据");
            ((DiscoverSmallMarketFrgm) mFragment).updateShopCartDataToView();
        }
    }

    /**
     * Puts no gid extra, so the screen opens with no market fragment.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, DiscoverSmallMarketAct.class);
        context.startActivity(i);
    }

    public static void start(Context context, String gid) {
        Intent i = new Intent(context, DiscoverSmallMarketAct.class);
        i.putExtra("gid", gid);
        context.startActivity(i);
    }
    
    /**
     * Reads the current height of the title layout and returns it.
     */
    public int getTitleHeight() {
        titleHeight = findViewById(R.id.title_layout).getHeight();
        return titleHeight;
    }

}
