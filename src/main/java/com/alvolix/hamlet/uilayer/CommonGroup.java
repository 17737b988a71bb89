package com.alvolix.hamlet.uilayer;

/**
 * A named section of a grouped list, such as "附近小区" or "常去小区".
 */
public class CommonGroup {
	private String name;

	public CommonGroup(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
