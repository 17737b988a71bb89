/*
 * Supplies the fixed base address that every API path is appended to.
 */
package com.alvolix.hamlet.net;

/**
 * 接口基础地址
 */
public class NetworkParam {
	public static String getAlvoLixBaseUrl() {
		return "https://api.village.example/";
	}
}
