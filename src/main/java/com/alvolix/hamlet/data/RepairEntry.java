/*
 * Carries one repair request. Every field is a string except created, which is a long, so numeric
 * ids and statuses must be parsed by the caller before any arithmetic. It holds both an images
 * string and a single image string.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

public class RepairEntry extends BaseEntry {

	@SerializedName("id")
	public String id;

	@SerializedName("zid")
	public String zid;

	@SerializedName("uid")
	public String uid;

	@SerializedName("type")
	public String type;

	@SerializedName("content")
	public String content;

	@SerializedName("images")
	public String images;

	@SerializedName("image")
	public String image;

	@SerializedName("status")
	public String status;

	@SerializedName("name")
	public String name;

	@SerializedName("mobile")
	public String mobile;

	@SerializedName("reason")
	public String reason;

	@SerializedName("modified")
	public String modified;

	@SerializedName("created")
	public long created;

    /**
     * The created value is quoted like the string fields even though it is a long, so it prints as
     * created='123'.
     */
    @Override
    public String toString() {
        return "RepairEntry{" +
                "id='" + id + '\'' +
                ", zid='" + zid + '\'' +
                ", uid='" + uid + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", images='" + images + '\'' +
                ", image='" + image + '\'' +
                ", status='" + status + '\'' +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", reason='" + reason + '\'' +
                ", modified='" + modified + '\'' +
                ", created='" + created + '\'' +
                '}';
    }
}
