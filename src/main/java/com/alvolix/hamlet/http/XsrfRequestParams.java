package com.alvolix.hamlet.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.util.PreferenceUtils;

/**
 * 添加xsrf参数的请求参数类
 */
public class XsrfRequestParams extends RequestParams {

    /***
     * 设置_xsrf参数
     *
     * @param mContext 读取偏好设置的上下文
     */
    public XsrfRequestParams(Context mContext) {
        // 添加XSRF令牌
        add("_xsrf", PreferenceUtils.getPrefString(mContext, "_xsrf", null));
    }

}
