/*
 * Holds a string array of tags. Its toString prints the elements through Arrays.toString.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class Tags extends BaseEntry {
    @SerializedName("tags")
    public String[] tags;

    @Override
    public String toString() {
        return "Tags [tags=" + Arrays.toString(tags) + "]";
    }


}
