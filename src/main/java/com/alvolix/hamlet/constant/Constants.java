package com.alvolix.hamlet.constant;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.alvolix.hamlet.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 全局常量: broadcast actions, local paths and the image display options.
 */
public class Constants {

	/** 微信登录: the WeChat entry activity sends the auth code under this action, extra "code" */
	public static final String BROADCAST_CODE_WEIXIN_LOGIN = "com.shequchun.hamlet.weixin.login";

	/** 通知已读: sent with the read notice's id as "closeId" */
	public static final String BROADCAST_CODE_THREAD_NEW_MESSAGE = "com.alvolix.hamlet.thread.newmessage";

	/** 本地文件夹 on the SD card, where saved pictures go */
	public static final String SQC_ABSOLUTE_PATH = Environment.getExternalStorageDirectory()
			+ File.separator + "alvolix";

	/** 个人背景 cached on the SD card */
	public static final String cacheBgFileNameAbsolutePath = SQC_ABSOLUTE_PATH + File.separator
			+ "personal_bg.jpg";

	/** 默认: cached in memory and on disk */
	public static final DisplayImageOptions image_display_options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_loading_white)
			.showImageForEmptyUri(R.drawable.ic_loading_failure)
			.showImageOnFail(R.drawable.ic_loading_failure)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.build();

	/** 圆角 10px */
	public static final DisplayImageOptions image_display_options_rounde_10 = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_loading_white)
			.showImageForEmptyUri(R.drawable.ic_loading_failure)
			.showImageOnFail(R.drawable.ic_loading_failure)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(10)).build();

	/** 圆角 10px, not cached (local drawables) */
	public static final DisplayImageOptions image_display_options_rounde_10_nocache = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(false)
			.displayer(new RoundedBitmapDisplayer(10)).build();

	/** 圆角 100px, round head images */
	public static final DisplayImageOptions image_display_options_rounde_100 = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_loading_white)
			.showImageForEmptyUri(R.drawable.ic_loading_failure)
			.showImageOnFail(R.drawable.ic_loading_failure)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(100)).build();

	/**
	 * Fades an image in the first time its URI is shown; later displays of the same URI appear at
	 * once.
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null && displayedImages.add(imageUri)) {
				FadeInBitmapDisplayer.animate((ImageView) view, 500);
			}
		}
	}

	/**
	 * For list thumbnails: a short fade the first time a thumbnail URI is shown.
	 */
	public static class ThumbnailAnimateDisplayListener extends SimpleImageLoadingListener {
		static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null && displayedImages.add(imageUri)) {
				FadeInBitmapDisplayer.animate((ImageView) view, 200);
			}
		}
	}
}
