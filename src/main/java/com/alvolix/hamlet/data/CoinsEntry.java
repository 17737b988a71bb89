package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

/**
 * The coin balance of user/coins.
 */
public class CoinsEntry extends BaseEntry {

	@SerializedName("coins")
	public int coins;

}
