/*
 * Supplies a Volley ImageLoader backed by a two-level bitmap cache: a lookup tries an in-memory
 * LRU first, then a file in a directory under the app cache dir, and only on a miss does the
 * loader go to the network. getInstance gives the shared instance, but getImageLoader returns null
 * until init has run, which isInit reports. release stops the queue, empties memory and drops the
 * instance, so the next getInstance builds a fresh instance that needs init again.
 */
package com.alvolix.hamlet.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 网络图片加载（Volley ImageLoader，供 NetworkImageView.setImageUrl 使用），
 * 图片先查内存缓存，再查缓存目录下的磁盘缓存。
 */
public class ImageCacheManager {

	private static ImageCacheManager sInstance;

	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;
	private BitmapCache mImageCache;

	/**
	 * synchronized so two threads calling at once cannot each build an instance.
	 */
	public static synchronized ImageCacheManager getInstance() {
		if (sInstance == null)
			sInstance = new ImageCacheManager();
		return sInstance;
	}

	/**
	 * False before init and again after release, until getInstance and init run once more.
	 */
	public static boolean isInit() {
		return sInstance != null && sInstance.mImageLoader != null;
	}

	/**
	 * @param uniqueName     磁盘缓存目录名（在应用缓存目录下）
	 * @param cacheSize      磁盘缓存上限，字节
	 * @param compressFormat 写入磁盘的图片格式
	 * @param quality        压缩质量 0-100
	 */
	public void init(Context context, String uniqueName, int cacheSize, CompressFormat compressFormat,
			int quality) {
		File dir = new File(context.getCacheDir(), uniqueName);
		// The result of mkdirs is ignored; if the directory cannot be made, reads simply miss and
		// putBitmap's write fails inside its catch.
		dir.mkdirs();
		mImageCache = new BitmapCache(dir, cacheSize, compressFormat, quality);
		// The queue is given the application context rather than the caller's context.
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		mImageLoader = new ImageLoader(mRequestQueue, mImageCache);
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	/** 停止请求队列，清空内存缓存并释放单例；磁盘缓存保留。 */
	public synchronized void release() {
		if (mRequestQueue != null)
			mRequestQueue.stop();
		if (mImageCache != null)
			mImageCache.evictAll();
		mRequestQueue = null;
		mImageLoader = null;
		mImageCache = null;
		// The static reference is cleared only if it still points here, so releasing an old
		// instance cannot drop a newer one.
		if (sInstance == this)
			sInstance = null;
	}

	/**
	 * 内存 LRU（最多用八分之一的堆）加磁盘缓存（按文件修改时间淘汰最旧的）。
	 */
	private static class BitmapCache implements ImageLoader.ImageCache {

		private final LruCache<String, Bitmap> mMemoryCache;
		private final File mDir;
		private final long mMaxDiskSize;
		private final CompressFormat mCompressFormat;
		private final int mQuality;

		BitmapCache(File dir, long maxDiskSize, CompressFormat compressFormat, int quality) {
			mDir = dir;
			mMaxDiskSize = maxDiskSize;
			mCompressFormat = compressFormat;
			mQuality = quality;
			// The memory budget is one eighth of the max heap, e.g. a 64 MB heap gives 8 MB; min
			// clamps it because LruCache takes an int.
			int memSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
			mMemoryCache = new LruCache<String, Bitmap>(memSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Entries are sized in bytes, so the budget above is a byte count: 100 rows of
					// 400 bytes count 40000.
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
		}

		@Override
		public Bitmap getBitmap(String url) {
			Bitmap bitmap = mMemoryCache.get(url);
			if (bitmap != null)
				return bitmap;
			// On a memory miss the URL's MD5-named file is tried; a file that fails to decode
			// gives null and stays on disk.
			File file = fileFor(url);
			if (!file.exists())
				return null;
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null) {
				// Touching the file marks it as recently used, so trimDisk, which deletes the
				// oldest modified files first, keeps it longer.
				file.setLastModified(System.currentTimeMillis());
				mMemoryCache.put(url, bitmap);
			}
			return bitmap;
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			// The memory entry goes in before the disk write, so it is served even when saving to
			// disk fails.
			mMemoryCache.put(url, bitmap);
			File file = fileFor(url);
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				bitmap.compress(mCompressFormat, mQuality, out);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}
			// The trim runs after every write, so the directory can exceed the limit by one file
			// until the write finishes.
			trimDisk();
		}

		void evictAll() {
			mMemoryCache.evictAll();
		}

		/** 磁盘缓存超过上限时，从最久未用的文件删起。 */
		private void trimDisk() {
			File[] files = mDir.listFiles();
			if (files == null)
				return;
			long total = 0;
			for (File f : files)
				total += f.length();
			// Sorting by last-modified time ascending puts the least recently used files first.
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					return Long.compare(a.lastModified(), b.lastModified());
				}
			});
			// Deletes from the oldest until the total fits: with a limit of 10 and files of 4, 4
			// and 4, the total of 12 drops to 8 after one deletion and stops.
			for (int i = 0; i < files.length && total > mMaxDiskSize; i++) {
				total -= files[i].length();
				files[i].delete();
			}
		}

		private File fileFor(String key) {
			// Hashing gives each URL a fixed 32-character name with no path separators.
			return new File(mDir, md5(key));
		}

		private static String md5(String key) {
			try {
				byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(Charset.forName("UTF-8")));
				StringBuilder sb = new StringBuilder();
				// b & 0xFF turns the signed byte into 0 to 255 so %02x always yields two hex
				// digits, e.g. -1 becomes ff.
				for (byte b : digest)
					sb.append(String.format("%02x", b & 0xFF));
				return sb.toString();
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
