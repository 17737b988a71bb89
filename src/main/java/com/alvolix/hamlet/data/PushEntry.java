/*
 * Holds one push message parsed from JSON. The id and type fields are ints, and content, title,
 * link, logo and sound are strings. No field is checked or converted, so any key missing from the
 * JSON stays at 0 or null.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

public class PushEntry extends BaseEntry {

    @SerializedName("id")
    public int id;

    @SerializedName("type")
    public int type;

    @SerializedName("content")
    public String content;

    @SerializedName("title")
    public String title;

    @SerializedName("link")
    public String link;

    @SerializedName("logo")
    public String logo;

    @SerializedName("sound")
    public String sound;

    /**
     * Builds a one-line debug string with every field. Strings are single-quoted, so null prints
     * as 'null'.
     */
    @Override
    public String toString() {
        return "PushEntry{" +
                "id=" + id +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", link='" + link + '\'' +
                ", logo='" + logo + '\'' +
                ", sound='" + sound + '\'' +
                '}';
    }
}
