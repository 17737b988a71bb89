/*
 * Maps repair status codes "0" to "4" to a label, a colour resource and a shape resource for
 * drawing a status badge. Each static lookup walks values() in declaration order and returns the
 * data of the first constant whose key equals the given string.
 */
package com.alvolix.hamlet.constants;

import com.alvolix.hamlet.R;

/**
 * 报修状态
 * 
 */
public enum RepairStatus {
	/**
	 * Keys are strings compared exactly, so "3" gives 报修完成 but "03" matches nothing.
	 */
	UNTREATED("0", "未处理", R.color.common_status_yellow,
			R.drawable.common_status_tv_yellow_shape), USER_CANCEL("1",
			"已取消", R.color.common_status_gray,
			R.drawable.common_status_tv_gray_shape), PROCESSING("2",
			"派遣中", R.color.common_status_green,
			R.drawable.common_status_tv_green_shape), FINISH("3", "报修完成",
			R.color.common_status_gray,
			R.drawable.common_status_tv_gray_shape), UNREPAIR("4", "无法报修",
			R.color.common_status_gray,
			R.drawable.common_status_tv_gray_shape);
	

	RepairStatus(String key, String value, int color, int stroke) {
		this.key = key;
		this.value = value;
		this.color = color;
		this.stroke = stroke;
	}

	private String value;
	private String key;
	private int color;
	private int stroke;

	/**
	 * An unmatched key gives null here, while the colour and shape lookups fall back to grey.
	 */
	public static String getValueByKey(String key) {
		String value;
		for (RepairStatus val : values()) {
			// The given key is the receiver of equals, so a null key throws NullPointerException
			// instead of returning null.
			if (key.equals(val.getKey())) {
				value = val.getValue();
				return value;
			}
		}

		return null;
	}

	/**
	 * Unknown keys get DEFAULT_COLOR.
	 */
	public static int getColorByKey(String key) {
		int color;
		for (RepairStatus val : values()) {
			// For example, "2" matches PROCESSING and returns its green colour resource.
			if (key.equals(val.getKey())) {
				color = val.getColor();
				return color;
			}
		}

		return DEFAULT_COLOR;
	}

	/**
	 * Unknown keys get DEFAULT_STROKE.
	 */
	public static int getStrokeByKey(String key) {
		int stroke;
		for (RepairStatus val : values()) {
			if (key.equals(val.getKey())) {
				stroke = val.getStroke();
				return stroke;
			}
		}

		return DEFAULT_STROKE;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Each constant is one shared instance, so a setter changes what every later lookup returns;
	 * after setKey, the old key no longer matches this constant.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getStroke() {
		return stroke;
	}

	public void setStroke(int stroke) {
		this.stroke = stroke;
	}

	/**
	 * The fallbacks reuse the same grey resources as USER_CANCEL, FINISH and UNREPAIR.
	 */
	private static final int DEFAULT_COLOR = R.color.common_status_gray;
	private static final int DEFAULT_STROKE = R.drawable.common_status_tv_gray_shape;
}
