package com.alvolix.hamlet.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 基于 Gson 的 JSON 与对象互转。
 */
public class JsonUtilsParser {

	private static final Gson sGson = new Gson();

	/**
	 * 把 json 解析为 cls 对象；json 为空或格式不符时返回 null。
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		try {
			return sGson.fromJson(json, cls);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String toJson(Object obj) {
		return sGson.toJson(obj);
	}
}
