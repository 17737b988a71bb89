/*
 * Saves an image that the universal image loader already holds into the directory named by
 * Constants.SQC_ABSOLUTE_PATH, then asks the platform media scanner to index it. saveImage prefers
 * the decoded bitmap in the loader's memory cache and re-encodes it as JPEG. When that bitmap is
 * missing it copies the loader's disk-cache file through copyfile, and either way it ends with
 * scannerImage on the new path. refreshAfterSaveImage and scanImg are separate ways to make saved
 * pictures show up in the gallery, by broadcast or by a direct MediaStore insert, and every stream
 * is released through closeQuietly.
 */
package com.alvolix.hamlet.imageloader;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolix.hamlet.constant.Constants;
import com.alvolix.hamlet.util.StorageUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class ImageStorage {

	private static final String TAG = "ImageStorage";

	/**
	 * 保存图片 同步进行
	 * 
	 * @param mContext
	 * @param url
	 *            图片的url
	 * @return 保存的额文件夹路径
	 */
	public static String saveImage(Context mContext, String url) {
		// When StorageUtils reports no SD card, nothing is written and null is returned.
		if (StorageUtils.hasSdcard()) {
			Bitmap mSaveBit = ImageLoader.getInstance().getMemoryCache()
					.get(url);
			String sqcPath = Constants.SQC_ABSOLUTE_PATH;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
					Locale.getDefault());
			// The name is the 14-digit timestamp followed by an unpadded random number below
			// 10000; with random 42 the name ends in "42", so two saves clash only in the same
			// second with the same random value.
			int random = new Random().nextInt(10000);
			String fil2 = new StringBuffer().append(sdf.format(new Date()))
					.append(random).toString();
			String mCopyPath = null;
			// A memory-cache miss falls back to the disk cache; when both miss, the method only
			// logs.
			if (null == mSaveBit) {
				Log.e(TAG, "saveImage1" + url);
				File mSaveFile = ImageLoader.getInstance().getDiscCache()
						.get(url);
				if (null != mSaveFile) {
					Log.e(TAG, "saveImage1.1");
					// The cached file is copied byte for byte with a .jpg suffix added, without
					// decoding or re-encoding.
					mCopyPath = sqcPath + File.separator + fil2 + ".jpg";
					Log.e(TAG, "saveImage1.2");
					Log.e(TAG, "saveImage1.3");
					copyfile(mSaveFile, new File(mCopyPath), true);
				} else {
					Log.e(TAG, "mSaveFile is null 异常：图片没有缓冲到本地");
				}
			} else {
				Log.e(TAG, "saveImage2");
				File mSaveFile = new File(sqcPath, fil2);
				mCopyPath = mSaveFile.getAbsolutePath();
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(mSaveFile);
					// The bitmap is re-encoded as JPEG at quality 90 into sqcPath/fil2, the name
					// used here without a suffix.
					mSaveBit.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.flush();
					out.close();
					// insertImage adds a gallery entry using the file name as both title and
					// description, in addition to the scan run after this block.
					MediaStore.Images.Media.insertImage(
							mContext.getContentResolver(),
							mSaveFile.getAbsolutePath(), mSaveFile.getName(),
							mSaveFile.getName());
				} catch (FileNotFoundException e) {
					Log.e(TAG, "2" + e.getMessage());
					return null;
				} catch (IOException e) {
					Log.e(TAG, "2.2" + e.getMessage());
					return null;
				} finally {
					// Runs even after the explicit close above, so the stream is released on every
					// path; a failed write returns null before any scan happens.
					closeQuietly(out);
				}
			}
			scannerImage(mContext, mCopyPath);
			// The directory path is returned, not the path of the saved file.
			return sqcPath;
		}
		return null;
	}

	/**
	 * 拷贝文件 文件
	 * 
	 * @param fromFile
	 *            源地址
	 * @param toFile
	 *            目的地址
	 * @param rewrite
	 *            是否覆盖
	 */
	public static void copyfile(File fromFile, File toFile, Boolean rewrite) {
		// Each failed precondition (source missing, not a regular file, or unreadable) logs and
		// returns without copying; no error reaches the caller.
		if (!fromFile.exists()) {
			Log.e(TAG, "copyfile1");
			return;
		}
		if (!fromFile.isFile()) {
			Log.e(TAG, "copyfile2");
			return;
		}
		if (!fromFile.canRead()) {
			Log.e(TAG, "copyfile3");
			return;
		}
		// Missing parent directories are created first so that the output stream can be opened.
		if (!toFile.getParentFile().exists()) {
			Log.e(TAG, "copyfile4");
			toFile.getParentFile().mkdirs();
		}
		// With rewrite false an existing target is not deleted, but the FileOutputStream below
		// still truncates and overwrites it.
		if (toFile.exists() && rewrite) {
			toFile.delete();
			Log.e(TAG, "copyfile5");
		}
		FileInputStream fosfrom = null;
		FileOutputStream fosto = null;
		try {
			fosfrom = new FileInputStream(fromFile);
			Log.e(TAG, "copyfile6");
			fosto = new FileOutputStream(toFile);
			Log.e(TAG, "copyfile7");
			// Copies in chunks of at most 1024 bytes until read returns -1 at the end of the
			// stream; a 2100-byte file typically takes reads of 1024, 1024 and 52.
			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c); // 将内容写到新文件当中
			}
			fosfrom.close();
			fosto.close();
			Log.e(TAG, "copyfile8");
		} catch (FileNotFoundException e) {
			Log.e(TAG, "copyfile" + e.getMessage());
			return;
		} catch (IOException e) {
			Log.e(TAG, "copyfile" + e.getMessage());
			return;
		} finally {
			closeQuietly(fosfrom);
			closeQuietly(fosto);
		}
	}

	/**
	 * Logs an IOException instead of throwing it, and skips null, so it can run in finally blocks
	 * on streams that were never opened or were already closed.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Log.e(TAG, "close" + e.getMessage());
			}
		}
	}

	/**
	 * 系统变化后，图片保存到本地相册时刷新系统的多媒体库
	 * 
	 * @param mContext
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static void refreshAfterSaveImage(Context mContext) {
		// From KitKat on, a scan-file broadcast is sent for the public Pictures directory; older
		// releases get a media-mounted broadcast for the whole external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Log.e(TAG, "refreshAfterSaveImage1");
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
			mediaScanIntent.setData(contentUri);
			mContext.sendBroadcast(mediaScanIntent);
		} else {
			Log.e(TAG, "refreshAfterSaveImage2");
			mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
					.parse("file://" + Environment.getExternalStorageDirectory())));
		}
	}

	/**
	 * 图片保存到本地相册时刷新系统的多媒体库
	 */
	@SuppressLint("NewApi")
	public static void scannerImage(Context mContext, String path) {
		// The scan runs asynchronously, and its callback only logs the scanned path and the
		// resulting content Uri, so the caller gets no result back.
		MediaScannerConnection.scanFile(mContext, new String[] { path },
				null, new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
						Log.i("ExternalStorage", "Scanned " + path + ":");
						Log.i("ExternalStorage", "-> uri=" + uri);
					}
				});
	}

	/**
	 * 将文件扫描成图片
	 * 
	 * @param context
	 * @param filename
	 * @param imageName
	 */
	public static void scanImg(Context context, File filename, String imageName) {
		// Builds a MediaStore row by hand whose _data column points at the file's absolute path,
		// so the existing file is registered where it already lies.
		ContentValues image = new ContentValues();

		image.put(Images.Media.TITLE, "alvolix");
		image.put(Images.Media.DISPLAY_NAME, imageName);
		image.put(Images.Media.DESCRIPTION, "App Image");
		image.put(Images.Media.DATE_ADDED, System.currentTimeMillis());
		image.put(Images.Media.MIME_TYPE, "image/jpg");
		image.put(Images.Media.ORIENTATION, 0);

		File parent = filename.getParentFile();
		// The bucket id is the hash of the lower-cased parent path and the bucket name is the
		// lower-cased folder name, so files from the same folder share one bucket.
		image.put(Images.ImageColumns.BUCKET_ID, parent.toString()
				.toLowerCase().hashCode());
		image.put(Images.ImageColumns.BUCKET_DISPLAY_NAME, parent.getName()
				.toLowerCase());
		image.put("_size", filename.length());
		image.put("_data", filename.getAbsolutePath());

		Uri result = context.getContentResolver().insert(
				Images.Media.EXTERNAL_CONTENT_URI, image);
		Log.e(TAG, "result:" + result);
	}

}
