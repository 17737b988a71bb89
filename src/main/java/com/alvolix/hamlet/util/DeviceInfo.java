/*
 * Constructing an instance reads ANDROID_ID into a static field and sets the init flag. Until a
 * constructor has run, the static getters return false and null.
 */
package com.alvolix.hamlet.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息。构造时读取并保存为静态值，之后用静态方法取用。
 */
public class DeviceInfo {

	private static boolean sInit = false;

	/** 设备标识（ANDROID_ID），设备未提供时为 null */
	private static String sDeviceId;

	public DeviceInfo(Context context) {
		sDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		sInit = true;
	}

	public static boolean isInit() {
		return sInit;
	}

	public static String getDeviceId() {
		return sDeviceId;
	}
}
