/*
 * Wraps org.json reads and writes so callers need no try/catch. Writes print and swallow
 * JSONException, reads fall back to null or 0, and lists of strings are turned into and out of a
 * JSON array string.
 */
package com.alvolix.hamlet.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * org.json 读写的小工具，值一律以字符串写入。
 */
public class JsonHelper {

	/** 写入字符串值；value 为 null 时不写该键。 */
	public static void putJsonStr(JSONObject json, String key, String value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 把整数以字符串形式写入，getJsonInt 可读回。 */
	public static void putJsonStr(JSONObject json, String key, int value) {
		// An int such as 12 is stored as "12". getJsonInt can still read it back because optInt
		// parses numeric strings.
		putJsonStr(json, key, String.valueOf(value));
	}

	/** 读字符串值，没有该键时返回 null。 */
	public static String getJsonStr(JSONObject json, String key) {
		return json.optString(key, null);
	}

	/** 读整数值（数字或数字字符串），没有该键或不是数字时返回 0。 */
	public static int getJsonInt(JSONObject json, String key) {
		return json.optInt(key);
	}

	/** 把字符串列表转成 JSON 数组字符串，如 ["山东","威海"]；list 为 null 时返回 null。 */
	public static String ArraylistToJsonArrayStr(ArrayList<String> list) {
		if (list == null)
			return null;
		return new JSONArray(list).toString();
	}

	/** ArraylistToJsonArrayStr 的逆操作；空串、null 或格式不符时返回 null。 */
	public static ArrayList<String> JsonArrayStrToArrayList(String jsonArrayStr) {
		if (TextUtils.isEmpty(jsonArrayStr))
			return null;
		try {
			JSONArray array = new JSONArray(jsonArrayStr);
			ArrayList<String> list = new ArrayList<String>();
			// getString turns elements that are not strings into text, so [1,true] becomes
			// ["1","true"].
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
