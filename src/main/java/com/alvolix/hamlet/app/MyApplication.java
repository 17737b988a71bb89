package com.alvolix.hamlet.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.oneous.log4android.Logger;
import com.alvolix.hamlet.bean.base.User;
import com.alvolix.hamlet.bean.base.Zone;
import com.alvolix.hamlet.util.CommonUtils;
import com.alvolix.hamlet.util.HttpUtil;

import org.ocpsoft.prettytime.PrettyTime;

import java.util.Locale;

public class MyApplication extends Application {

    // 相对时间, e.g. "5 小时 前", for the older screens' lists
    private static final PrettyTime sPrettyTime = new PrettyTime(Locale.CHINA);

    // The older screens' signed-in user and selected zone, held for the process.
    private User mUser = new User();
    private Zone mZone = new Zone();
    // The ?type= an outside caller asked for before sign-in, opened after it.
    private String mFromOtherApp;
    private String mUuid;

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging stays on only in debuggable builds and is switched off at startup otherwise.
        if (CommonUtils.isDebuggable(getApplicationContext())){
            Logger.setLogDisabled(false);
        } else {
            Logger.setLogDisabled(true);
        }
        // The older screens load their images with Universal Image Loader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The older screens' HTTP client; LoginAct reads its cookie store before any request.
        HttpUtil.getInstance().initCookie(this);
    }

    public static PrettyTime getPTime() {
        return sPrettyTime;
    }

    public User getUser_2() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public Zone getZone() {
        return mZone;
    }

    public void setZone(Zone zone) {
        mZone = zone;
    }

    public String getFromOtherApp() {
        return mFromOtherApp;
    }

    public void setFromOtherApp(String fromOtherApp) {
        mFromOtherApp = fromOtherApp;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

}
