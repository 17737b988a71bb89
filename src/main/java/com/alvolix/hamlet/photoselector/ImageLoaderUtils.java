package com.alvolix.hamlet.photoselector;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Set-up of the image loader that shows local photos in the photo selector.
 */
public class ImageLoaderUtils {

	/**
	 * Photos are kept in memory and decoded in RGB_565, turned by their EXIF orientation.
	 */
	private static final DisplayImageOptions PHOTO_OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	/**
	 * Initialises the process-wide ImageLoader. Newest requests are loaded first, so the photos on
	 * screen come before those scrolled past.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(PHOTO_OPTIONS)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
