package com.alvolix.hamlet.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片压缩、旋转与缩放
 */
public class ImageUtil {

	/** 上传图片的最大宽高(像素) */
	private static final int UPLOAD_MAX_WIDTH = 480;
	private static final int UPLOAD_MAX_HEIGHT = 800;
	/** 上传图片的 JPEG 压缩质量 */
	private static final int UPLOAD_QUALITY = 80;

	/**
	 * 上传用的小图: the photo is decoded down to about 480×800, turned upright by its EXIF
	 * orientation and compressed as JPEG.
	 */
	public static InputStream getSmallBitmap(String filePath) {
		Bitmap bitmap = decodeSampledBitmap(filePath, UPLOAD_MAX_WIDTH, UPLOAD_MAX_HEIGHT);
		if (bitmap == null) {
			return null;
		}
		bitmap = rotateBitmap(bitmap, readPictureDegree(filePath));
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/** Bitmap 转 JPEG 输入流 */
	public static InputStream Bitmap2InputStream(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/** 读取图片文件, null when the file is missing or not an image */
	public static Bitmap decodeUriAsBitmap(String filePath) {
		return BitmapFactory.decodeFile(filePath);
	}

	/**
	 * 缩略图: shows the photo decoded near width × height and turned upright.
	 */
	public static void setPhotoToImageView(String filePath, ImageView iv, int width, int height) {
		Bitmap bitmap = decodeSampledBitmap(filePath, width, height);
		iv.setImageBitmap(rotateBitmap(bitmap, readPictureDegree(filePath)));
	}

	/**
	 * Decodes with the largest power-of-two sample size that keeps the picture at least
	 * reqWidth × reqHeight.
	 */
	private static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/** 读取照片 EXIF 中的旋转角度 */
	private static int readPictureDegree(String filePath) {
		try {
			ExifInterface exif = new ExifInterface(filePath);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** 旋转图片 */
	private static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		if (degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
