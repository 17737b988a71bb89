package com.alvolix.hamlet.data;

/**
 * One tab of the main screen; itemTitle is the page title.
 */
public class NavigationItem {

	public String itemTitle;

}
