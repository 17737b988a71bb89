/*
 * Process-wide wrapper around one AsyncHttpClient with a persistent cookie store. initCookie must
 * run before any request, because it creates both the client and the store; until then the request
 * methods use a null client and the getters return null. Every get and post overload first checks
 * connectivity. With no usable network it shows a short toast and returns without starting the
 * request, so the handler gets no callback at all. Otherwise the call goes straight to the
 * matching AsyncHttpClient method.
 */
package com.alvolix.hamlet.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpUtil {
    private static HttpUtil instance;
    private AsyncHttpClient client = null;
    private PersistentCookieStore myCookieStore = null;

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static HttpUtil getInstance() {
        return instance == null ? instance = new HttpUtil() : instance;
    }

    /**
     * Replaces any earlier client and cookie store, so calling it again drops headers added later,
     * such as the one from addGzipHeader.
     */
    public void initCookie(Context mContext) {
        this.myCookieStore = new PersistentCookieStore(mContext);
        this.client = new AsyncHttpClient();
        this.client.addHeader("Accept-Encoding", "gzip");
        // The User-Agent reads "sqc/<app version> android/<OS release> device/<model>".
        this.client.addHeader("User-Agent","sqc/" + StringUtils.getVersion(mContext) +
                " android/" + StringUtils.getReleseVersion() + " device/" + StringUtils.getModelName());
        Log.e("HttpUtil","sqc/" + StringUtils.getVersion(mContext) + " andrlid/" + StringUtils.getReleseVersion() + " device/" + StringUtils.getModelName());
        SSLSocketFactory.getSocketFactory().setHostnameVerifier(new BrowserCompatHostnameVerifier());
        // The cookie store is attached to the client, so cookies from responses are kept and later
        // read by CookiesUtils for the WebView sync.
        this.client.setCookieStore(this.myCookieStore);
        // Applies a 10000 ms timeout to this client's requests.
        this.client.setTimeout(10000);
    }

    public void get(Context mContext, String urlString, AsyncHttpResponseHandler res) // 用一个完整url获取一个string对象
    {
        // On the offline path only the toast is shown and the handler is untouched. Callers that
        // wait on the handler, for example to hide a progress dialog, must cover this case
        // themselves.
        if (!isCanConnectionNetWork(mContext))
            networkDisable(mContext);
        else
            this.client.get(urlString, res);
    }

    public void get(Context mContext, String urlString, RequestParams params,
                    AsyncHttpResponseHandler res) // url里面带参数
    {
        if (!isCanConnectionNetWork(mContext))
            networkDisable(mContext);
        else
            this.client.get(urlString, params, res);
    }

    public void get(Context mContext, String urlString,
                    JsonHttpResponseHandler res) // 不带参数，获取json对象或者数组
    {
        if (!isCanConnectionNetWork(mContext))
            networkDisable(mContext);
        else
            this.client.get(urlString, res);
    }

    public void get(Context mContext, String urlString, RequestParams params,
                    JsonHttpResponseHandler res) // 带参数，获取json对象或者数组
    {
        if (!isCanConnectionNetWork(mContext))
            networkDisable(mContext);
        else
            this.client.get(urlString, params, res);
    }

    /**
     * The binary handler receives the raw response bytes, which is what downloads use.
     */
    public void get(Context mContext, String uString, BinaryHttpResponseHandler bHandler) // 下载数据使用，会返回byte数据
    {
        if (!isCanConnectionNetWork(mContext))
            networkDisable(mContext);
        else
            this.client.get(uString, bHandler);
    }

    public void post(Context mContext, String urlString, AsyncHttpResponseHandler res) // 用一个完整url获取一个string对象
    {
        if (!isCanConnectionNetWork(mContext))
            networkDisable(mContext);
        else
            this.client.post(urlString, res);
    }

    public void post(Context mContext, String urlString, RequestParams params,
                     AsyncHttpResponseHandler res) // 带参数，获取一个string对象
    {
        if (!isCanConnectionNetWork(mContext))
            networkDisable(mContext);
        else
            this.client.post(urlString, params, res);
    }

    public void post(Context mContext, String urlString,
                     JsonHttpResponseHandler res) // 不带参数，获取json对象或者数组
    {
        if (!isCanConnectionNetWork(mContext))
            networkDisable(mContext);
        else
            this.client.post(urlString, res);
    }

    public void post(Context mContext, String urlString, RequestParams params,
                     JsonHttpResponseHandler res) // 带参数，获取json对象或者数组
    {
        if (!isCanConnectionNetWork(mContext))
            networkDisable(mContext);
        else
            this.client.post(urlString, params, res);
    }

    public void post(Context mContext, String uString, BinaryHttpResponseHandler bHandler) // 下载数据使用，会返回byte数据
    {
        if (!isCanConnectionNetWork(mContext))
            networkDisable(mContext);
        else
            this.client.post(uString, bHandler);
    }

    /**
     * Shows the fixed "network unavailable" toast through T.
     */
    private void networkDisable(Context mContext) {
        T.showShort(mContext, "当前网络不可用！");
    }

    public AsyncHttpClient getClient() {
        return client;
    }

    public PersistentCookieStore getMyCookieStore() {
        return this.myCookieStore;
    }

    /**
     * Returns true only when there is an active network that is connected or connecting; with no
     * active network it returns false.
     */
    public boolean isCanConnectionNetWork(Context mContext) {
        boolean netSataus = false;
        ConnectivityManager cwjManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cwjManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            netSataus = networkInfo.isConnectedOrConnecting();
        }
        return netSataus;
    }

    /**
     * Adds deflate to the accepted encodings on the existing client, so initCookie must have run
     * first.
     */
    public final void addGzipHeader() {
        this.client.addHeader("Accept-Encoding", "gzip, deflate");
    }
}
