/*
 * Holds a single url string read from the "url" key of a response.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

public class UpLoadEntry extends BaseEntry{

    @SerializedName("url")
    public String url;
}
