/*
 * Lists the user-side order states, each pairing an integer key with a display label, a color
 * resource and a background shape drawable. The static lookups scan values() in declaration order
 * and return the first match. Three take the key as a string and return null or the gray defaults
 * on a miss, while getObjectByKey takes an int and returns null.
 */
package com.alvolix.hamlet.constants;

import com.alvolix.hamlet.R;

/**
 * 用户端订单状态
 * 
 */
public enum OrderStatus {
	
	NO_SEND(0, "未派送", R.color.common_status_gray,
			R.drawable.common_status_tv_gray_shape), SENDING(1, "派送中",
					R.color.common_status_red,
					R.drawable.common_status_tv_red_shape), SENDED(
							2, "已派送", R.color.common_status_gray,
							R.drawable.common_status_tv_gray_shape), CANCEL(
									3, "已取消", R.color.common_status_gray,
									R.drawable.common_status_tv_gray_shape);

	OrderStatus(int key, String value, int color, int stroke) {
		this.key = key;
		this.value = value;
		this.color = color;
		this.stroke = stroke;
	}

	private String value;
	private int key;
	private int color;
	private int stroke;

	/**
	 * Matches by text, so "2" finds SENDED but "02" or " 2" find nothing and yield null; a null
	 * key throws NullPointerException at key.equals.
	 */
	public static String getValueByKey(String key) {
		String value;
		for (OrderStatus val : values()) {
			if (key.equals(String.valueOf(val.getKey()))) {
				value = val.getValue();
				return value;
			}
		}

		return null;
	}

	public static int getColorByKey(String key) {
		int color;
		for (OrderStatus val : values()) {
			if (key.equals(String.valueOf(val.getKey()))) {
				color = val.getColor();
				return color;
			}
		}

		// An unknown key gets the gray color, the same look as NO_SEND, SENDED and CANCEL.
		return DEFAULT_COLOR;
	}

	public static int getStrokeByKey(String key) {
		int stroke;
		for (OrderStatus val : values()) {
			if (key.equals(String.valueOf(val.getKey()))) {
				stroke = val.getStroke();
				return stroke;
			}
		}

		return DEFAULT_STROKE;
	}

	/**
	 * 通过key获取对象
	 */
	public static OrderStatus getObjectByKey(int key) {
		for (OrderStatus val : values()) {
			if (val.getKey() == key) {
				return val;
			}
		}

		return null;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Setters change the single shared enum instance, so a new value is seen by every later lookup
	 * in the process.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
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

	private static final int DEFAULT_COLOR = R.color.common_status_gray;
	private static final int DEFAULT_STROKE = R.drawable.common_status_tv_gray_shape;
}
