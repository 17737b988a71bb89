/*
 * Copies the cookies held in HttpUtil's persistent store into the WebView CookieManager for one
 * url, then adds an _xsrf cookie taken from preferences. HttpUtil.initCookie must have run first,
 * since the store is null until then.
 */
package com.alvolix.hamlet.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class CookiesUtils {
    /**
     * 同步WebView的Cookies
     * @param context
     * @param url
     */
    @SuppressLint("NewApi")
    public static void synCookies(Context context, String url) {
        List<Cookie> cookies = HttpUtil.getInstance().getMyCookieStore().getCookies();
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptFileSchemeCookies(true);
        cookieManager.setAcceptCookie(true);
        // Session cookies are cleared only when there are stored cookies to replace them; with an
        // empty store the WebView cookies are left as they are.
        if (!cookies.isEmpty()) {
            cookieManager.removeSessionCookie();
            String alist = null;
            for (Cookie co : cookies) {
                Log.e("CookiesUtils","name:"+co.getName());
                if (alist==null){
                    alist = co.getDomain();
                }
                // Each cookie is rebuilt as "name=value;domain=host", so path and expiry are not
                // carried over.
                String cookieString = co.getName()+"="+co.getValue()+";domain="+co.getDomain();
                cookieManager.setCookie(url, cookieString);
            }
        }
        CookieSyncManager.getInstance().sync();
        cookieManager.setCookie(url,"_xsrf="+PreferenceUtils.getPrefString(context, "_xsrf", null));
    }
}
