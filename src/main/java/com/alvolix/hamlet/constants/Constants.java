package com.alvolix.hamlet.constants;

import android.graphics.Bitmap.CompressFormat;

/**
 * 全局常量
 */
public class Constants {

	/** 图片磁盘缓存大小: 10M */
	public static final int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 10;

	/** 图片磁盘缓存的压缩格式 */
	public static final CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = CompressFormat.PNG;

	/** 图片磁盘缓存的压缩质量, PNG 无损时忽略 */
	public static final int DISK_IMAGECACHE_QUALITY = 100;
}
