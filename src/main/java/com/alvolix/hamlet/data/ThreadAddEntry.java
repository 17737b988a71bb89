/*
 * Pairs a NeighborCircleEntry read from "thread" with a coins value that arrives as a string.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

public class ThreadAddEntry {

    @SerializedName("thread")
    public NeighborCircleEntry thread;

	@SerializedName("coins")
    public String coins;

}
