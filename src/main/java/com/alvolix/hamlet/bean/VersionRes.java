/*
 * Parses the version-check reply into three strings on top of CommonBaseBean's fields: the newest
 * version name, its change notes and its download address.
 */
package com.alvolix.hamlet.bean;

import com.alvolix.hamlet.bean.base.CommonBaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * app/version: the newest version, what changed in it, and where to download it.
 */
public class VersionRes extends CommonBaseBean {
	private static final String FIELD_VERSION = "version";
	private static final String FIELD_CHANGE = "change";
	private static final String FIELD_URL = "url";

	/**
	 * Kept as text; nothing in this class compares it with the installed version.
	 */
	@SerializedName(FIELD_VERSION)
	private String version;

	// 更新内容
	@SerializedName(FIELD_CHANGE)
	private String change;

	// 下载地址
	@SerializedName(FIELD_URL)
	private String url;

	public String getVersion() {
		return version;
	}

	public String getChange() {
		return change;
	}

	/**
	 * Returned as sent, with no check of its form; null when the reply has no "url".
	 */
	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return "VersionRes [version=" + version + ", change=" + change
				+ ", url=" + url + ", " + super.toString() + "]";
	}
}
