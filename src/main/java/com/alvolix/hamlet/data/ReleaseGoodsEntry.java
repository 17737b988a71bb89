/*
 * Describes one goods listing as it travels to and from JSON. Most numbers are ints, including
 * price, while created and modified are longs. The tags come as a string array, and the images
 * come both as an imgs list and as a single img string.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class ReleaseGoodsEntry extends BaseEntry{
    @SerializedName("descr")
    public String descr;

    @SerializedName("title")
    public String title;

    @SerializedName("phone")
    public String phone;

    /**
     * A field named equals does not touch Object.equals, because Java keeps fields and methods in
     * separate namespaces.
     */
    @SerializedName("equals")
    public String equals;

    @SerializedName("type")
    public int type;

    @SerializedName("cid")
    public int cid;

    @SerializedName("status")
    public int status;

    @SerializedName("rid")
    public int rid;

    @SerializedName("uid")
    public int uid;

    @SerializedName("sales")
    public int sales;

    @SerializedName("recency")
    public int recency;

    @SerializedName("price")
    public int price;

    @SerializedName("id")
    public int id;

    @SerializedName("zid")
    public int zid;

    @SerializedName("coins")
    public int coins;

    @SerializedName("amount")
    public int amount;

    @SerializedName("modified")
    public long modified;

    @SerializedName("created")
    public long created;

    /**
     * Gson fills this array from a JSON string array. If the key is missing, it stays null.
     */
    @SerializedName("tags")
    public String[] tags;

    @SerializedName("imgs")
    public List<Imgs> imgs;

    @SerializedName("img")
    public String img;
    /**
     * This field has no annotation, but Gson still reads and writes it under the key "isChanged"
     * unless the Gson instance excludes it. It defaults to false.
     */
    public boolean isChanged;

    /**
     * Prints every field on one line. Arrays.toString shows the tag values, and imgs relies on the
     * List and Imgs toString methods.
     */
    @Override
    public String toString() {
        return "ReleaseGoodsEntry{" +
                "descr='" + descr + '\'' +
                ", title='" + title + '\'' +
                ", phone='" + phone + '\'' +
                ", equals='" + equals + '\'' +
                ", type=" + type +
                ", cid=" + cid +
                ", status=" + status +
                ", rid=" + rid +
                ", uid=" + uid +
                ", sales=" + sales +
                ", recency=" + recency +
                ", price=" + price +
                ", id=" + id +
                ", zid=" + zid +
                ", coins=" + coins +
                ", amount=" + amount +
                ", tags=" + Arrays.toString(tags) +
                ", modified=" + modified +
                ", created=" + created +
                ", imgs=" + imgs +
                ", img='" + img + '\'' +
                ", isChanged=" + isChanged +
                '}';
    }
}
