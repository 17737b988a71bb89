package com.alvolix.hamlet.util;

import com.alvolix.hamlet.R;

/**
 * 职业标签转换
 */
public class Convert {

	/**
	 * 主职业标签的背景, the same colours MainOccupationAdapter gives each label; an unknown
	 * label gets the blue one.
	 */
	public int buildMainOccupationBg(String label) {
		if ("生产".equals(label) || "生物".equals(label)) {
			return R.drawable.icon_orange_1;
		} else if ("广告".equals(label) || "建筑".equals(label)) {
			return R.drawable.icon_orange;
		} else if ("人事".equals(label) || "咨询".equals(label) || "服务".equals(label)) {
			return R.drawable.icon_light_green;
		} else if ("公务员".equals(label)) {
			return R.drawable.icon_violet;
		}
		return R.drawable.icon_blue;
	}
}
