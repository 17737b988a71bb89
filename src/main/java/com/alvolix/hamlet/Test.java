/*
 * Fires a fixed sequence of asynchronous requests at the community API through the shared HttpUtil
 * client and only logs what comes back: init, login, zone list, zone select, thread post, thread
 * like, image upload and SMS code. The one piece of state passed between calls is the "_xsrf"
 * preference. The init success handler stores it from a response header, and every POST reads it
 * while building its parameters. Each request is sent straight after the previous one without
 * waiting for a reply, so the order in which they complete depends on the network, not on their
 * order here.
 */
package com.alvolix.hamlet;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.ui.BaseAct;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.LogUtils;
import com.alvolix.hamlet.util.PreferenceUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;

public class Test extends BaseAct {
	/**
	 * 请求接口
	 * **/
	@SuppressWarnings("deprecation")
	private void initTest(final Context mContext){
		
		//初始化
		HttpUtil.getInstance().get(mContext,"https://api.community.example/auth/init", new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body is turned into text with the platform default charset before logging.
				LogUtils.e("LoginAct", new String(responseBody));
				// Header names are compared with equals, so matching is case-sensitive and only
				// the exact spelling X-Xsrftoken is stored. If several such headers arrive, the
				// last one overwrites the earlier ones.
				for (Header header : headers) {
					if(header.getName().equals("X-Xsrftoken"))
						PreferenceUtils.setPrefString(mContext, "_xsrf", header.getValue());
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// responseBody may be null in a failure callback, so it is checked before
				// decoding. headers gets the same null check before the loop below.
				LogUtils.e("LoginAct", "code"+statusCode+"   values"+(responseBody == null ? "" : new String(responseBody)));
				if(headers != null)
				for(Header header:headers)
					LogUtils.e("Header",header.getName()+" = "+header.getValue());
			}
		});
		
		
		//登陆接口
		RequestParams requestParams = new RequestParams();
		requestParams.add("mobile", "13800000001");
		requestParams.add("password", "PASSWORD_PLACEHOLDER");
		// The token is read when the parameters are built, not when the request is sent. A token
		// stored by the init callback therefore reaches only requests whose parameters are built
		// after that callback has run. Until then the "" default is sent.
		requestParams.add("_xsrf", PreferenceUtils.getPrefString(mContext, "_xsrf", ""));
		HttpUtil.getInstance().post(mContext,"https://api.community.example/auth/login", requestParams, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				LogUtils.e("登陆接口", new String(responseBody));
			}
			
			// Unlike the other failure handlers, this one logs only the status and body, not the
			// response headers.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				LogUtils.e("登陆接口", "code"+statusCode+"   values"+(responseBody == null ? "" : new String(responseBody)));
			}
		});
		
		//社区列表
		RequestParams requestParams2 = new RequestParams();
		// RequestParams passed to a GET are sent as query-string parameters, so this call carries
		// cid and rid in the URL and has no _xsrf token.
		requestParams2.add("cid", "4");
		requestParams2.add("rid", "2");
		HttpUtil.getInstance().get(mContext,"https://api.community.example/zone/list",requestParams2,new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				LogUtils.e("社区列表接口", new String(responseBody));
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				LogUtils.e("社区列表接口", "code"+statusCode+"   values"+(responseBody == null ? "" : new String(responseBody)));
				if(headers != null)
				for(Header header:headers)
					LogUtils.e("Header",header.getName()+" = "+header.getValue());
			}
		});
		
		//选择小区
		RequestParams requestParams1 = new RequestParams();
		requestParams1.add("_xsrf", PreferenceUtils.getPrefString(mContext, "_xsrf", ""));
		requestParams1.add("id", "4");
		HttpUtil.getInstance().post(mContext,"https://api.community.example/zone/select", requestParams1, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				LogUtils.e("选择社区接口", new String(responseBody));
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				LogUtils.e("选择社区接口", "code"+statusCode+"   values"+(responseBody == null ? "" : new String(responseBody)));
				if(headers != null)
				for(Header header:headers)
					LogUtils.e("Header",header.getName()+" = "+header.getValue());
			}
		});
		
		//发表帖子
		RequestParams requestParams3 = new RequestParams();
		// The post body is the same fixed text on every call, so repeated runs create identical
		// threads.
		requestParams3.add("_xsrf", PreferenceUtils.getPrefString(mContext, "_xsrf", ""));
		requestParams3.add("content", "test:测试发表帖子");
		HttpUtil.getInstance().post(mContext,"https://api.community.example/thread/add", requestParams3, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				LogUtils.e("发表帖子", new String(responseBody));
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				LogUtils.e("发表帖子", "code"+statusCode+"   values"+(responseBody == null ? "" : new String(responseBody)));
				if(headers != null)
				for(Header header:headers)
					LogUtils.e("Header",header.getName()+" = "+header.getValue());
			}
		});
		
		//帖子点赞
		RequestParams requestParams4 = new RequestParams();
		requestParams4.add("_xsrf", PreferenceUtils.getPrefString(mContext, "_xsrf", ""));
		requestParams4.add("id", "10");
		HttpUtil.getInstance().post(mContext,"https://api.community.example/thread/like", requestParams4, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				LogUtils.e("帖子点赞", new String(responseBody));
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				LogUtils.e("帖子点赞", "code"+statusCode+"   values"+(responseBody == null ? "" : new String(responseBody)));
				if(headers != null)
				for(Header header:headers)
					LogUtils.e("Header",header.getName()+" = "+header.getValue());
			}
		});
		
		//上传图片
		RequestParams requestParams5 = new RequestParams();
		requestParams5.add("_xsrf",PreferenceUtils.getPrefString(mContext, "_xsrf", ""));
		// If opening the asset throws, the stack trace is printed and the upload below is still
		// posted, with only the _xsrf field and no file part.
		InputStream inputStream;
		try {
			inputStream = mContext.getAssets().open("ic_launcher.png");
			// The stream is attached under the form field "file" with the given file name, so the
			// request is sent as a multipart upload.
			requestParams5.put("file", inputStream, "ic_launcher.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		HttpUtil.getInstance().post(mContext,"https://api.community.example/util/upload", requestParams5, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				LogUtils.e("上传图片", new String(responseBody));
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				LogUtils.e("上传图片", "code"+statusCode+"   values"+(responseBody == null ? "" : new String(responseBody)));
				if(headers != null)
				for(Header header:headers)
					LogUtils.e("Header",header.getName()+" = "+header.getValue());
			}
		});
		
		//发送短信验证码
		RequestParams requestParams6 = new RequestParams();
		requestParams6.add("_xsrf",PreferenceUtils.getPrefString(mContext, "_xsrf", ""));
		requestParams6.add("mobile", "13800000002");
		HttpUtil.getInstance().post(mContext,"https://api.community.example/util/smscode", requestParams6, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				LogUtils.e("短信验证", new String(responseBody));
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				LogUtils.e("短信验证", "code"+statusCode+"   values"+(responseBody == null ? "" : new String(responseBody)));
				if(headers != null)
				for(Header header:headers)
					LogUtils.e("Header",header.getName()+" = "+header.getValue());
			}
		});
	}
}
