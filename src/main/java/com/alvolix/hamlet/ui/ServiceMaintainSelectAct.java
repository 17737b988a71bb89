/*
 * Offers two ways to report a repair, by phone or with photos, plus a title link to the repair
 * list. The list link appears only when the user's role is set and not anonymous and getmZid
 * equals getmOzid; the photo path turns away anonymous users and users whose ids differ before
 * opening ServiceMaintainSayAct. The phone path uses the zone cached on the application object;
 * when that zone or its phone is missing it fetches zone info, caches it and asks before starting
 * the call. Each option click also records an analytics event with MobclickAgent.
 */
package com.alvolix.hamlet.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.Zone;
import com.alvolix.hamlet.constant.Role;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.T;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 *服务中心的报修
 *
 */
public class ServiceMaintainSelectAct extends BaseAct
{

    private TextView mRightTitleTv;
    private ImageView mPhoneMaintainIv;
    private ImageView mOrderMaintainIv;
    private static final String TAG = "ServiceMaintainSelectAct";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_maintain_select_act);
        initView();
        setOnclick();
    }

    private void initView()
    {
        ((TextView) findViewById(R.id.title_text)).setText(R.string.title_service_maintain);
        mRightTitleTv = (TextView) findViewById(R.id.title_right_tv);
        mRightTitleTv.setText(R.string.title_service_maintain_list);
        mRightTitleTv.setVisibility(View.VISIBLE);

        mPhoneMaintainIv = (ImageView) findViewById(R.id.phone_maintain_tv);
        mOrderMaintainIv = (ImageView) findViewById(R.id.order_maintain_tv);

        // An empty or anonymous role hides the list link; otherwise it is shown only when getmZid
        // equals getmOzid.
        if (TextUtils.isEmpty(getUser_2().getmRole()) || Role.ANONY.getValue().equals(getUser_2().getmRole()))
        {
            mRightTitleTv.setVisibility(View.GONE);
        }else if(getUser_2().getmZid().equals(getUser_2().getmOzid())){
            mRightTitleTv.setVisibility(View.VISIBLE);
        }else{
            mRightTitleTv.setVisibility(View.GONE);
        }
    }

    private void setOnclick()
    {
        findViewById(R.id.title_left_btn).setOnClickListener(mOnClickListener);
        mRightTitleTv.setOnClickListener(mOnClickListener);
        mPhoneMaintainIv.setOnClickListener(mOnClickListener);
        mOrderMaintainIv.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The back button is held in no field, so it is matched by id; the other views are
            // matched by reference.
            if (view.getId() == R.id.title_left_btn)
            {
                finish();
            } else if (view == mRightTitleTv)
            {
                ServiceMaintainListAct.start(mContext);
            } else if (view == mPhoneMaintainIv)
            {
                MobclickAgent.onEvent(mContext, getString(R.string.service_phone_repair_click));
                callMaintainPhone();
            } else if (view == mOrderMaintainIv)
            {
                MobclickAgent.onEvent(mContext, getString(R.string.service_take_pictures_repair_click));
                // Anonymous users are stopped before the zone check, so they see the verification
                // prompt rather than the zone one.
                if (Role.ANONY.getValue().equals(getUser_2().getmRole()))
                {
                    showToast(R.string.common_role_not_verify);
                    return;
                }
                if(!getUser_2().getmZid().equals(getUser_2().getmOzid())){
                    showToast(R.string.return_your_zone_repair);
                    return;
                }
                ServiceMaintainSayAct.start(mContext);
            }
        }
    };

    private void callMaintainPhone()
    {
        // A cached zone with a phone skips the network; a missing zone or an empty phone falls
        // back to requestZonePhone.
        Zone zone = getApp().getZone();
        if (zone != null)
        {
            if (!TextUtils.isEmpty(zone.getmPhone()))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setIcon(android.R.drawable.ic_dialog_info);
                builder.setTitle("报修");
                builder.setMessage("是否拨打电话" + zone.getmPhone());
                // The negative button carries the confirm action and starts ACTION_CALL; the
                // cached number passes through phoneParse and getDigit before it becomes the tel:
                // URI. The neutral button has no listener and only dismisses.
                builder.setNegativeButton("确认",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" +
                                                com.alvolix.hamlet.util.CommonUtils.getDigit(com.alvolix.hamlet.util.CommonUtils.phoneParse(zone.getmPhone()))));
                                startActivity(intent);
                            }
                        });
                builder.setNeutralButton("取消",
                        null);
                builder.create()
                       .show();
            } else
            {
                requestZonePhone();
            }
        } else
        {
            requestZonePhone();
        }
    }

    /**
     * 请求圈子电话
     *
     */
    private void requestZonePhone()
    {
        // A non-empty error message takes precedence over the phone. A phone is cached with
        // setZone, so later taps take the cached path in callMaintainPhone.
        HttpUtil.getInstance().get(mContext, "https://api.repairapp.example/zone/info", new AsyncHttpResponseHandler()
        {
            @Override
            public void onStart()
            {
                showProgressDialog();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes)
            {
                // The whole body is decoded with the platform default charset and parsed into
                // Zone.
                Zone zone = JsonUtilsParser.fromJson(new String(bytes), Zone.class);
                Log.e(TAG, zone.toString());
                if(!TextUtils.isEmpty(zone.getmErrMsg()))
                {
                    T.showShort(mContext, zone.getmErrMsg());
                }else
                if (!TextUtils.isEmpty(zone.getmPhone()))
                {
                    getApp().setZone(zone);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setIcon(android.R.drawable.ic_dialog_info);
                    builder.setTitle("报修");
                    builder.setMessage("是否拨打电话" + zone.getmPhone());
                    builder.setNegativeButton("确认",
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Here the fetched number goes into the tel: URI as returned,
                                    // without the phoneParse and getDigit step used for the cached
                                    // number.
                                    Intent intent = new Intent(Intent.ACTION_CALL,
                                            Uri.parse("tel:" + zone.getmPhone()));
                                    startActivity(intent);
                                }
                            });
                    builder.setNeutralButton("取消",
                            null);
                    builder.create()
                           .show();
                } else
                {
                    T.showShort(mContext, "暂无报修电话");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable)
            {
                dissProgressDialog();
                // Timeouts, detected by the message text, get their own toast; other failures get a general one.
                if (throwable != null && throwable.getMessage() != null
                        && throwable.getMessage().indexOf("timed out") > -1)
                {
                    Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
                } else
                {
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish()
            {
                // Dismisses the progress dialog after both success and failure; onFailure also
                // dismisses it on its own path.
                dissProgressDialog();
            }
        });

    }

    public static void start(Context context)
    {
        Intent i = new Intent(context, ServiceMaintainSelectAct.class);
        context.startActivity(i);
    }
}
