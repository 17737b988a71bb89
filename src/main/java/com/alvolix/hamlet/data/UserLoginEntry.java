/*
 * Holds the logged-in user's profile as Gson reads it, and it is Serializable so it can be passed
 * around whole. Scalar identifiers come in mixed types: id, zid, ozid, cid and rid are ints, while
 * oid, created and modified are strings. The hometown, career and hobby lists are filled from JSON
 * arrays. The toString method gives a full one-line dump for debugging.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserLoginEntry extends BaseEntry implements Serializable{

	@SerializedName("nickname")
	public String nickname;

	@SerializedName("headimg")
	public String headimg;

	/**
	 * This field, role, zid, status, ozid, cid and rid all start at -1. Gson builds the object
	 * through its no-argument constructor and skips absent keys and JSON nulls for primitives. A
	 * missing value therefore stays at -1, and callers can tell it apart from a real 0.
	 */
	@SerializedName("id")
	public int id = -1;

	@SerializedName("role")
	public int role = -1;

	@SerializedName("zid")
	public int zid = -1;

	@SerializedName("name")
	public String name;

    @SerializedName("zname")
    public String zname;

    @SerializedName("bgimg")
    public String bgimg;

    /**
     * Here oid is a string, although User parses it as an int.
     */
    @SerializedName("oid")
    public String oid;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("city")
    public String city;

    @SerializedName("modified")
    public String modified;

    @SerializedName("province")
    public String province;

    /**
     * The coordinates are kept as strings, so they must be parsed before any arithmetic.
     */
    @SerializedName("lastlng")
    public String lastlng;

    @SerializedName("sex")
    public int sex;

    @SerializedName("created")
    public String created;

    @SerializedName("coins")
    public int coins;

    @SerializedName("lastlat")
    public String lastlat;

    @SerializedName("lastip")
    public String lastip;

    @SerializedName("unionid")
    public String unionid;

    @SerializedName("status")
    public int status = -1;

    @SerializedName("birthday")
    public String birthday;   //生日

    /**
     * Gson fills these ArrayLists from JSON arrays. If the key is missing, the list stays null
     * rather than empty, so callers should check for null before iterating.
     */
    @SerializedName("hometown")
    //我的家乡格式：["山东","威海"]
    public ArrayList<String> hometown;

    @SerializedName("career")
    //我的事业格式：["IT","互联网"]
    public ArrayList<String> career;

    @SerializedName("hobby")
    //我的爱好格式：["读书"]
    public ArrayList<String> hobby;

    @SerializedName("proverb")
    public String proverb;           //座右铭

    @SerializedName("thrimgs")
    public String thrimgs;          //当前朋友圈的最新三张图片逗号分割

    @SerializedName("ozid")
    public int ozid = -1;    //开户小区id

    @SerializedName("cid")
    public int cid = -1;

    @SerializedName("rid")
    public int rid = -1;

    /**
     * Lists every field in declaration order. The lists print through ArrayList.toString, and a
     * null list shows as null.
     */
    @Override
    public String toString() {
        return "UserLoginEntry{" +
                "nickname='" + nickname + '\'' +
                ", headimg='" + headimg + '\'' +
                ", id=" + id +
                ", role=" + role +
                ", zid=" + zid +
                ", name='" + name + '\'' +
                ", zname='" + zname + '\'' +
                ", bgimg='" + bgimg + '\'' +
                ", oid='" + oid + '\'' +
                ", mobile='" + mobile + '\'' +
                ", city='" + city + '\'' +
                ", modified='" + modified + '\'' +
                ", province='" + province + '\'' +
                ", lastlng='" + lastlng + '\'' +
                ", sex=" + sex +
                ", created='" + created + '\'' +
                ", coins=" + coins +
                ", lastlat='" + lastlat + '\'' +
                ", lastip='" + lastip + '\'' +
                ", unionid='" + unionid + '\'' +
                ", status=" + status +
                ", birthday='" + birthday + '\'' +
                ", hometown=" + hometown +
                ", career=" + career +
                ", hobby=" + hobby +
                ", proverb='" + proverb + '\'' +
                ", thrimgs='" + thrimgs + '\'' +
                ", ozid=" + ozid +
                ", cid=" + cid +
                ", rid=" + rid +
                '}';
    }
}
