package com.alvolix.hamlet.uilayer;

/**
 * A goods group of the small market, shown as one entry of the group list.
 */
public class GoodGroup extends CommonGroup {

	public GoodGroup(String name) {
		super(name);
	}
}
