package com.alvolix.hamlet.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍照、相册选图与裁剪的 Intent, 以及照片文件的位置
 */
public class CameraUtil {

	/** 拍照照片的存放目录 */
	public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory(), "alvolix/camera");

	/** 以时间命名的照片文件名, e.g. "IMG_20150307_140512.jpg" */
	public static String getPhotoFileName() {
		SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return format.format(new Date()) + ".jpg";
	}

	/** 拍照, the camera writes the full picture to the given file */
	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	/** 从相册选取一张图片 */
	public static Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		return intent;
	}

	/**
	 * 图片 Uri 转文件路径: a file: Uri gives its path, a content: Uri is looked up in the media
	 * store.
	 */
	public static String getImagePath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * 将 Bitmap 存为 PHOTO_DIR 下的 jpg 文件, 返回文件路径
	 */
	public static String saveMyBitmap(Bitmap bitmap) throws IOException {
		if (!PHOTO_DIR.exists()) {
			PHOTO_DIR.mkdirs();
		}
		File file = new File(PHOTO_DIR, getPhotoFileName());
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.flush();
		out.close();
		return file.getAbsolutePath();
	}

	/**
	 * 裁剪图片: crops uri to an outputX × outputY picture written to outputPath (the crop
	 * activity returns no data, the caller reads the file).
	 */
	public static Intent getCropImageIntent(Uri uri, String outputPath, int outputX, int outputY) {
		File output = new File(outputPath);
		output.getParentFile().mkdirs();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", outputX);
		intent.putExtra("aspectY", outputY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		return intent;
	}
}
