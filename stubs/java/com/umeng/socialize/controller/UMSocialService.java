package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng share's social service. It holds the content per platform; the share board
 * shares to the first enabled platform that has content, as if the user picked it, and the share
 * is reported done (code 200). No enabled platform, or content without a target url, gives 40000.
 */
public class UMSocialService {
	private static final String TAG = "UMSocialService";
	public static final int CODE_OK = 200;
	public static final int CODE_NO_CONTENT = 40000;

	/** What one platform shares. */
	public static class Content {
		public String title;
		public String text;
		public String targetUrl;
		public String imageUrl;
	}

	private final SocializeEntity mEntity;
	private final List<SHARE_MEDIA> mBoard = new ArrayList<SHARE_MEDIA>();
	private final Map<SHARE_MEDIA, Content> mContents = new EnumMap<SHARE_MEDIA, Content>(SHARE_MEDIA.class);
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public UMSocialService(String descriptor) {
		mEntity = new SocializeEntity(descriptor);
	}

	/** Puts a platform on the share board, in the order enabled. */
	public void enablePlatform(SHARE_MEDIA platform) {
		if (!mBoard.contains(platform)) {
			mBoard.add(platform);
		}
	}

	/** Content for a platform that is not enabled is kept but not offered. */
	public void setShareContent(SHARE_MEDIA platform, Content content) {
		mContents.put(platform, content);
	}

	/** Opens the share board; the result reaches the listener on the main thread. */
	public void openShare(Activity activity, final SnsPostListener listener) {
		SHARE_MEDIA picked = null;
		for (SHARE_MEDIA platform : mBoard) {
			if (mContents.get(platform) != null) {
				picked = platform;
				break;
			}
		}
		if (picked == null && !mBoard.isEmpty()) {
			picked = mBoard.get(0);
		}
		postShare(picked, listener);
	}

	private void postShare(final SHARE_MEDIA platform, final SnsPostListener listener) {
		Content content = platform == null ? null : mContents.get(platform);
		final int code = content != null && !TextUtils.isEmpty(content.targetUrl) ? CODE_OK : CODE_NO_CONTENT;
		Log.d(TAG, "share to " + platform + ": " + (content == null ? "no content" : content.targetUrl) + " -> " + code);
		if (listener == null) {
			return;
		}
		listener.onStart();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, code, mEntity);
			}
		});
	}
}
