package com.alvolix.hamlet.constants;

/**
 * 报修区域: 私人区域或公共区域
 */
public enum AreaType {

	PRIVATE("1", "私人区域"),
	PUBLIC("2", "公共区域");

	private String key;
	private String data;

	AreaType(String key, String data) {
		this.key = key;
		this.data = data;
	}

	/**
	 * The key is compared as text, so "1" gives 私人区域. An unmatched key gives null.
	 */
	public static String getDataByKey(String key) {
		for (AreaType val : values()) {
			if (val.getKey().equals(key)) {
				return val.getData();
			}
		}
		return null;
	}

	public String getKey() {
		return key;
	}

	public String getData() {
		return data;
	}
}
