/*
 * Maps a repair ticket from JSON. It extends CommonBaseBean so that the single-ticket replies,
 * which put the ticket at the top level, also carry the shared reply fields. List entries use the
 * same class and leave those shared fields unset. Every value stays as text, including the type
 * and status keys and the creation time, and status is the only field with a setter.
 */
package com.alvolix.hamlet.bean.base;

import com.google.gson.annotations.SerializedName;

/**
 * 报修单. repair/info and repair/add reply with one at the top level; repair/list lists them
 * under "repairs". Times are epoch milliseconds as text.
 */
public class Repair extends CommonBaseBean {
	private static final String FIELD_ID = "id";
	private static final String FIELD_TYPE = "type";
	private static final String FIELD_CONTENT = "content";
	private static final String FIELD_IMAGES = "images";
	private static final String FIELD_IMAGE = "image";
	private static final String FIELD_STATUS = "status";
	private static final String FIELD_NAME = "name";
	private static final String FIELD_MOBILE = "mobile";
	private static final String FIELD_REASON = "reason";
	private static final String FIELD_CREATED = "created";

	@SerializedName(FIELD_ID)
	private String id;

	// 区域类型, an AreaType key
	@SerializedName(FIELD_TYPE)
	private String type;

	@SerializedName(FIELD_CONTENT)
	private String content;

	// 图片, "url1,url2"
	@SerializedName(FIELD_IMAGES)
	private String images;

	// 列表缩略图
	@SerializedName(FIELD_IMAGE)
	private String image;

	// a RepairStatus key
	@SerializedName(FIELD_STATUS)
	private String status;

	// 维修人员
	@SerializedName(FIELD_NAME)
	private String name;

	@SerializedName(FIELD_MOBILE)
	private String mobile;

	// 无法维修的原因
	@SerializedName(FIELD_REASON)
	private String reason;

	@SerializedName(FIELD_CREATED)
	private String created;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Returns the joined string as sent, with no splitting here; "a,b" holds two addresses.
	 */
	public String getImages() {
		return images;
	}

	/**
	 * The single list thumbnail, separate from the full comma-joined images.
	 */
	public String getImage() {
		return image;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Changes only this object's status key; nothing in this class sends it to the server.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	/**
	 * Null when the reply has no "reason" key.
	 */
	public String getReason() {
		return reason;
	}

	public String getCreated() {
		return created;
	}

	@Override
	public String toString() {
		return "Repair [id=" + id + ", type=" + type + ", content=" + content
				+ ", images=" + images + ", image=" + image + ", status="
				+ status + ", name=" + name + ", mobile=" + mobile
				+ ", reason=" + reason + ", created=" + created + "]";
	}
}
