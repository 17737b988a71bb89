package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One image of a flea-market item. id is what item/delimg takes to delete it.
 */
public class Imgs implements Serializable {

	@SerializedName("id")
	public int id;

	@SerializedName("url")
	public String url;

}
