/*
 * Describes one order as Gson reads it from JSON, and it can be passed around as a Serializable
 * object. The field types are mixed. Only modified is a long, while created, shiptime and rcvtime
 * stay as strings. Price is a float and amount is an int, so a fractional amount in the JSON makes
 * Gson throw.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class OrderEntry extends BaseEntry implements Serializable {

    @SerializedName("amount")
    public int amount;

    @SerializedName("address")
    public String address;

    @SerializedName("created")
    public String created;

    @SerializedName("descr")
    public String descr;

    @SerializedName("courier_id")
    public String courier_id;

    @SerializedName("id")
    public String id;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("modified")
    public long modified;


    @SerializedName("orderno")
    public String orderno;

    @SerializedName("price")
    public float price;

    @SerializedName("rcvtime")
    public String rcvtime;

    @SerializedName("shiptime")
    public String shiptime;
    @SerializedName("status")
    public int status;
    /**
     * Gson fills this array from a JSON array of strings. A missing key leaves it null, and
     * toString then prints null.
     */
    @SerializedName("titles")
    public String[] titles;



    /**
     * Lists id and orderno first instead of following the declaration order. Arrays.toString shows
     * the elements of titles rather than the array's identity hash.
     */
    @Override
    public String toString() {
        return "OrderEntry{" +
                "id='" + id + '\'' +
                ", orderno='" + orderno + '\'' +
                ", titles=" + Arrays.toString(titles) +
                ", descr='" + descr + '\'' +
                ", mobile='" + mobile + '\'' +
                ", amount=" + amount +
                ", price=" + price +
                ", status=" + status +
                ", address='" + address + '\'' +
                ", shiptime='" + shiptime + '\'' +
                ", rcvtime='" + rcvtime + '\'' +
                ", created='" + created + '\'' +
                ", modified=" + modified +
                ", courier_id='" + courier_id + '\'' +
                '}';
    }
}
