package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Superclass of the server responses. errcode and errmsg sit beside the payload keys and are null
 * when the server reports no error. Serializable, so entries can travel in Intents and Bundles.
 */
public class BaseEntry implements Serializable {

	@SerializedName("errcode")
	public String errcode;

	@SerializedName("errmsg")
	public String errmsg;

}
