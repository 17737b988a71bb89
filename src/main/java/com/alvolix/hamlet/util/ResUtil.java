package com.alvolix.hamlet.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class ResUtil {

	/** dip 转像素, 四舍五入 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/** dip 转像素 (整数 dip) */
	public static int dipToPixel(Context context, int dip) {
		return dip2px(context, dip);
	}
}
