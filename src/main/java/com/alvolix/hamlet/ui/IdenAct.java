/*
 * Identity-verification screen: onCreate inflates the layout, binds the title and five buttons,
 * then attaches click handlers. Three of the buttons first read a cached zone status from shared
 * preferences. A status of "0" only shows a prompt toast. Any other value opens SmsAct with a
 * distinct mode argument. The remaining buttons either close the screen or jump to TabAct's home
 * with the current user's zone id.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.util.PreferenceUtils;

/**
 * 身份认证
 */
public class IdenAct extends BaseAct{

    private static final String TAG = "IdenAct";

    private View mLeftBtn;
    private View mMyBtn;
    private View mFriendBtn;
    private View mTempBtn;
    private View mCanceBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iden_act);
        // Views must be bound before initEvent runs, since the listeners are attached to these
        // fields.
        initView();
        initEvent();
    }

    private void initEvent() {
        mMyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing status comes back as null, and "0".equals(null) is false, so an
                // uncached status still proceeds to SmsAct.
                String status = getZoneStatusFromCache();
                if ("0".equals(status)) {
                    Toast.makeText(mContext, R.string.identify_prompt,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Each button passes its own mode to SmsAct: 1 here, 2 for the friend button,
                    // 3 for the temp button.
                    SmsAct.StartAct(mContext, 1);
                }
            }
        });
        mFriendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = getZoneStatusFromCache();
                if ("0".equals(status)) {
                    Toast.makeText(mContext, R.string.identify_prompt,
                            Toast.LENGTH_SHORT).show();
                } else {
                    SmsAct.StartAct(mContext, 2);
                }
            }
        });
        mTempBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = getZoneStatusFromCache();
                if ("0".equals(status)) {
                    Toast.makeText(mContext, R.string.identify_prompt,
                            Toast.LENGTH_SHORT).show();
                } else {
                    SmsAct.StartAct(mContext, 3);
                }
            }
        });
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCanceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens TabAct's home with the zone id from getUser_2() rather than just finishing
                // this activity.
                TabAct.startActRequestHome(mContext, getUser_2().getmZid());
            }
        });
    }
    
    /**
     * Returns the raw cached value, defaulting to null. An empty or absent value is only logged,
     * not replaced, so callers see null or "" as-is.
     */
    private String getZoneStatusFromCache() {
        String status = PreferenceUtils.getPrefString(
                mContext, "cache_zone_status_data", null);
        if (TextUtils.isEmpty(status)) {
            Log.e(TAG, "异常：小区status为空");
        }
        return status;
    }
    
    private void initView() {
        ((TextView) findViewById(R.id.title_text)).setText("身份认证");
        mLeftBtn = findViewById(R.id.title_left_btn);
        mMyBtn = findViewById(R.id.iden_act_my);
        mFriendBtn = findViewById(R.id.iden_act_friend);
        mTempBtn = findViewById(R.id.iden_act_temp);
        mCanceBtn = findViewById(R.id.iden_act_cance);
    }

    /**
     * Starts the screen with no extras, so the caller's context must be able to start an activity.
     */
    public static void StartAct(Context context) {
        Intent intent = new Intent(context, IdenAct.class);
        context.startActivity(intent);
    }

}
