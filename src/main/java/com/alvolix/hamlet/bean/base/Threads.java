package com.alvolix.hamlet.bean.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, but CommonBaseBean is not. Java serialization therefore does not write errCode or
 * errMsg, and they come back null. CommonBaseBean needs its no-arg constructor for this.
 */
public class Threads extends CommonBaseBean implements Serializable {
	/**
	 * Fixed at 1. Change it when the set of serialized fields changes incompatibly, or old stored
	 * objects will load with mismatched data.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Protected so subclasses reuse the same JSON keys.
	 */
	protected static final String FIELD_MODIFIED = "modified";
	protected static final String FIELD_ID = "id";
	protected static final String FIELD_CONTENT = "content";
	protected static final String FIELD_NICKNAME = "nickname";
	protected static final String FIELD_ZID = "zid";
	protected static final String FIELD_CREATED = "created";
	protected static final String FIELD_UID = "uid";
	protected static final String FIELD_COMMENTS = "comments";
	protected static final String FIELD_STATUS = "status";
	protected static final String FIELD_IMAGES = "images";
	protected static final String FIELD_HEADIMG = "headimg";
	protected static final String FIELD_LIKES = "likes";
	protected static final String FIELD_TITLE = "title";
	protected static final String FIELD_TYPE = "type";
	protected static final String FIELD_ZNAME = "zname";

	@SerializedName(FIELD_MODIFIED)
	protected String mModified;
	@SerializedName(FIELD_ID)
	protected String mId;
	@SerializedName(FIELD_CONTENT)
	protected String mContent;
	@SerializedName(FIELD_NICKNAME)
	protected String mNickName;
	@SerializedName(FIELD_ZID)
	protected String mZid;
	@SerializedName(FIELD_CREATED)
	protected String mCreated;
	@SerializedName(FIELD_UID)
	protected String mUid;
	@SerializedName(FIELD_COMMENTS)
	protected String mComments;
	@SerializedName(FIELD_STATUS)
	protected String mStatus;
	@SerializedName(FIELD_IMAGES)
	protected String mImages;
	@SerializedName(FIELD_HEADIMG)
	protected String mHeadImg;
	@SerializedName(FIELD_LIKES)
	protected String mLikes;
	@SerializedName(FIELD_TITLE)
	protected String mTitle;
	/**
	 * The only numeric field. An absent type reads as 0, while the String fields read as null.
	 */
	@SerializedName(FIELD_TYPE)
	protected int mType;
	@SerializedName(FIELD_ZNAME)
	protected String zName;

	
	/**
	 * Not mapped from a named key. The initial values come from the field initializers, which Gson
	 * keeps because the class has a no-arg constructor.
	 */
	private boolean canLike = true;
	/**
	 * Client-side state. It is serialized with the object, but no server key is declared for it.
	 */
	private boolean liked = false;

	/**
	 * @return the mNickName
	 */
	public String getmNickName() {
		return mNickName;
	}

	/**
	 * @param mNickName
	 *            the nickname to set
	 */
	public void setmNickName(String mNickName) {
		this.mNickName = mNickName;
	}

	/**
	 * @return the mContent
	 */
	public String getmContent() {
		return mContent;
	}

	/**
	 * @param mContent
	 *            the content to set
	 */
	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	/**
	 * @return the mZid
	 */
	public String getmZid() {
		return mZid;
	}

	/**
	 * @param mZid
	 *            the zid to set
	 */
	public void setmZid(String mZid) {
		this.mZid = mZid;
	}

	/**
	 * @return the mCreated
	 */
	public String getmCreated() {
		return mCreated;
	}

	/**
	 * @param mCreated
	 *            the created to set
	 */
	public void setmCreated(String mCreated) {
		this.mCreated = mCreated;
	}

	/**
	 * @return the mUid
	 */
	public String getmUid() {
		return mUid;
	}

	/**
	 * @param mUid
	 *            the uid to set
	 */
	public void setmUid(String mUid) {
		this.mUid = mUid;
	}

	/**
	 * @return the mComments
	 */
	public String getmComments() {
		return mComments;
	}

	/**
	 * @param mComments
	 *            the mComments to set
	 */
	public void setmComments(String mComments) {
		this.mComments = mComments;
	}

	/**
	 * @return the mStatus
	 */
	public String getmStatus() {
		return mStatus;
	}

	/**
	 * @param mStatus
	 *            the status to set
	 */
	public void setmStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	/**
	 * @return the mImages
	 */
	public String getmImages() {
		return mImages;
	}

	/**
	 * @param mImages
	 *            the images to set
	 */
	public void setmImages(String mImages) {
		this.mImages = mImages;
	}

	/**
	 * @return the mModified
	 */
	public String getmModified() {
		return mModified;
	}

	/**
	 * @param mModified
	 *            the modified to set
	 */
	public void setmModified(String mModified) {
		this.mModified = mModified;
	}

	/**
	 * @return the mHeadImg
	 */
	public String getmHeadImg() {
		return mHeadImg;
	}

	/**
	 * @param mHeadImg
	 *            the headImg to set
	 */
	public void setmHeadImg(String mHeadImg) {
		this.mHeadImg = mHeadImg;
	}

	/**
	 * @return the mLikes
	 */
	public String getmLikes() {
		return mLikes;
	}

	/**
	 * @param mLikes
	 *            the likes to set
	 */
	public void setmLikes(String mLikes) {
		this.mLikes = mLikes;
	}

	/**
	 * @return the mId
	 */
	public String getmId() {
		return mId;
	}

	/**
	 * @param mId
	 *            the id to set
	 */
	public void setmId(String mId) {
		this.mId = mId;
	}

	/**
	 * @return the zName
	 */
	public String getzName() {
		return zName;
	}

	/**
	 * @param zName
	 *            the zName to set
	 */
	public void setzName(String zName) {
		this.zName = zName;
	}

	/**
	 * @return the title
	 */
	public String getmTitle() {
		return mTitle;
	}

	/**
	 * @param mTitle
	 *            the title to set
	 */
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	/**
	 * @return the mtype
	 */
	public int getmType() {
		return mType;
	}

	/**
	 * @param mType
	 *            the type to set
	 */
	public void setmType(int mType) {
		this.mType = mType;
	}

	public boolean isCanLike() {
		return canLike;
	}

	public void setCanLike(boolean canLike) {
		this.canLike = canLike;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	@Override
	public String toString() {
		// errCode and errMsg from CommonBaseBean are not included here.
		return "Threads [mNickName=" + mNickName + ", mContent=" + mContent
				+ ", mZid=" + mZid + ", mCreated=" + mCreated + ", mUid="
				+ mUid + ", mComments=" + mComments + ", mStatus=" + mStatus
				+ ", mImages=" + mImages
				+ ", mModified=" + mModified + ", mHeadImg=" + mHeadImg
				+ ", mLikes=" + mLikes + ", mId=" + mId + ", zName=" + zName
				+ ", mTitle=" + mTitle + ", mType=" + mType
				+ "]";
	}

}
