/*
 * Holds one slide with a title, a url and an img string, each mapped from the key of the same
 * name.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

public class SlidesEntry {
	@SerializedName("title")
	    public String title;

	@SerializedName("url")
	    public String url;

	@SerializedName("img")
	    public String img;
}
