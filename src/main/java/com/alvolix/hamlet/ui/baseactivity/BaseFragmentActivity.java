/*
 * Base activity for the fragment screens. It locks the screen to portrait in onCreate and reports
 * resume and pause to the analytics agent. While resumed, it keeps a back-stack listener
 * registered that calls onResume on every fragment the manager holds whenever the back stack
 * changes. A back press goes first to the fragment stored through setSelectedFragment. If that
 * fragment does not consume it, the press pops the back stack, or, when the stack is empty,
 * finishes the activity and releases the shared singletons.
 */
package com.alvolix.hamlet.ui.baseactivity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.db.DBManager;
import com.alvolix.hamlet.ui.fragment.BaseFragment;
import com.alvolix.hamlet.ui.fragment.FragmentMgrInterface;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.WxLoginUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BaseFragmentActivity extends FragmentActivity implements FragmentMgrInterface {
    public static boolean isExit = false;
    /**
     * Fragment that gets the first chance at back presses; when null, back presses go straight to
     * the back-stack handling.
     */
    public BaseFragment fragement;
    private FragmentManager.OnBackStackChangedListener backStackListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setSelectedFragment(BaseFragment selectedFragment) {
        fragement = selectedFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        /* 友盟统计 */
        MobclickAgent.onResume(this);
        // Built lazily once and kept, so the same instance added here is the one removed in
        // onPause.
        if (backStackListener == null) {
            backStackListener = getListener();
        }
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    /** 友盟统计 */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Removing the listener here stops it firing while paused and keeps the next onResume from
        // adding a second registration.
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }

    private FragmentManager.OnBackStackChangedListener getListener() {

        FragmentManager.OnBackStackChangedListener result = new FragmentManager.OnBackStackChangedListener() {

            public void onBackStackChanged() {

                FragmentManager manager = getSupportFragmentManager();
                if (manager != null) {

                    int backStackEntryCount = manager.getBackStackEntryCount();
                    List<Fragment> aList = manager.getFragments();
                    if (aList != null && aList.size() > 0) {

                        int length = aList.size();

                        for (int i = 0; i < length; i++) {
                            Fragment fragment = aList.get(i);
                            if (fragment != null) {
                                // The fragment manager does not call onResume itself on back-stack
                                // changes, so a fragment revealed by a pop is refreshed here;
                                // fragments still under the top one are resumed too.
                                fragment.onResume();
                            }
                        }
                    }

                }
            }
        };

        return result;

    }

    @Override
    public void onBackPressed() {// 处理返回的逻辑

        // A null selected fragment, or one returning false, falls through to the default back
        // handling.
        if (fragement == null || !fragement.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {// 没有压栈的fragment
                // Only reached with an empty back stack: the activity closes and the shared
                // managers are released before finish.
                super.onBackPressed();
                releaseSource();
                finish();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }

    }

    /** 释放资源 */
    public void releaseSource() {
        // Clears the selected fragment before releasing the database, image cache, HTTP helper,
        // persistence context and WeChat login helper.
        setSelectedFragment(null);
        DBManager.getInstance(getApplicationContext()).release();
        ImageCacheManager.getInstance().release();
        HttpRequestUtil.release();
        PersistanceManager.getInstance().initContext(null);
        WxLoginUtils.release();
    }
}
