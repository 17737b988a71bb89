package com.alvolix.hamlet.app;

import android.app.Application;

import com.oneous.log4android.Logger;
import com.alvolix.hamlet.util.CommonUtils;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging stays on only in debuggable builds and is switched off at startup otherwise.
        if (CommonUtils.isDebuggable(getApplicationContext())){
            Logger.setLogDisabled(false);
        } else {
            Logger.setLogDisabled(true);
        }
    }

}
