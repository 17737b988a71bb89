/*
 * Carries one notice as Gson maps it from a JSON object. The stime, etime, created and modified
 * values are kept as raw long numbers and are never converted here.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

public class NoticeEntry extends BaseEntry {

	@SerializedName("modified")
	public long modified;

	@SerializedName("stime")
	public long stime;

	@SerializedName("etime")
	public long etime;

    @SerializedName("created")
    public long created;

    @SerializedName("zname")
    public String zname;

    @SerializedName("status")
    public int status;

    @SerializedName("type")
    public int type;

    @SerializedName("content")
    public String content;

    @SerializedName("zid")
    public int zid;

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("fid")
    public int fid;


    /**
     * Prints a one-line debug view of every field. String fields are wrapped in single quotes, so
     * an empty string shows as '' and a null one as 'null'.
     */
    @Override
    public String toString() {
        return "NoticeEntry{" +
                "modified=" + modified +
                ", stime=" + stime +
                ", etime=" + etime +
                ", created=" + created +
                ", zname='" + zname + '\'' +
                ", status=" + status +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", zid=" + zid +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", fid=" + fid +
                '}';
    }
}
