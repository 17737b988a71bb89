/*
 * Holds an update-check result: a version string, change text, a url and an integer status.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

public class VersionEntry extends BaseEntry {

    @SerializedName("version")
    public String version;

    @SerializedName("change")
    public String change;

    @SerializedName("url")
    public String url;

    @SerializedName("status")
    public int status;

    /**
     * Prints all four fields on one line, with the string fields quoted.
     */
    @Override
    public String toString() {
        return "VersionEntry{" +
                "version='" + version + '\'' +
                ", change='" + change + '\'' +
                ", url='" + url + '\'' +
                ", status=" + status +
                '}';
    }
}
