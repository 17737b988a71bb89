/*
 * Holds the single code string read from the "code" key of a response.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

public class OwerCodeEntry extends BaseEntry {

	@SerializedName("code")
	public String code;

}
