package com.alvolix.hamlet.bean.base;

import com.google.gson.annotations.SerializedName;

/**
 * Every value is kept as a String, including ids, type and status. Callers must parse them before
 * any numeric comparison.
 */
public class Comment {
	// 评论id
	private static final String FIELD_ID = "id";

	// 评论用户id
	private static final String FIELD_UID = "uid";

	/**
	 * 取值0必填，标识评论列表的具体类型，0：社邻(E)，1：店铺(F)，2：商圈(G)，3：生活号(H)，4：活动(I)
	 * 
	 * 为0时，TARGET字段填创建者id
	 * 
	 * 为1时，TARGET字段填店铺id
	 * 
	 * 为2时，TARGET字段填商圈id
	 * 
	 * 为3时，TARGET字段填生活号id
	 * 
	 * 为4时，TARGET字段填活动id
	 */
	private static final String FIELD_TARGET = "target";

	// 评论内容
	private static final String FIELD_CONTENT = "content";

	// 评论时间
	private static final String FIELD_CREATED = "created";

	// 评论更新时间
	private static final String FIELD_MODIFIED = "modified";

	// 评论类型
	private static final String FIELD_TYPE = "type";

	// 被评论用户id
	private static final String FIELD_REFUID = "refuid";

	// 评论状态，delstatus：0正常，1已删除
	private static final String FIELD_STATUS = "status";

	// 被评论用户昵称
	private static final String FIELD_REFNICK = "refnick";

	// （评论用户）头像
	private static final String FIELD_HEADIMG = "headimg";

	// 用户昵称
	private static final String FIELD_NICKNAME = "nickname";

	// id
	@SerializedName(FIELD_ID)
	private String mId;

	@SerializedName(FIELD_UID)
	private String mUid;

	// 内容(标题)
	@SerializedName(FIELD_CONTENT)
	private String mContent;

	@SerializedName(FIELD_CREATED)
	private String mCreated;

	@SerializedName(FIELD_MODIFIED)
	private String mModified;

	@SerializedName(FIELD_STATUS)
	private String mStatus;

	@SerializedName(FIELD_TYPE)
	private String mType;

	@SerializedName(FIELD_REFUID)
	private String mRefuid;

	// (评论用户）昵称
	@SerializedName(FIELD_NICKNAME)
	private String mNickName;

	// 用户头像
	@SerializedName(FIELD_HEADIMG)
	private String mHeadImg;

	/**
	 * Interpret this only together with mType, since the kind of id it holds changes with the
	 * type.
	 */
	@SerializedName(FIELD_TARGET)
	private String mTarget;

	/**
	 * @return the target
	 */
	public String getmTarget() {
		return mTarget;
	}

	/**
	 * @param mTarget
	 *            the target to set
	 */
	public void setmTarget(String mTarget) {
		this.mTarget = mTarget;
	}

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
	 * @return the mType
	 */
	public String getmType() {
		return mType;
	}

	/**
	 * @param mType
	 *            the type to set
	 */
	public void setmType(String mType) {
		this.mType = mType;
	}

	/**
	 * @return the mRefuid
	 */
	public String getmRefuid() {
		return mRefuid;
	}

	/**
	 * @param mRefuid
	 *            the refuid to set
	 */
	public void setmRefuid(String mRefuid) {
		this.mRefuid = mRefuid;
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
	 * @return the mRefnick
	 */
	public String getmRefnick() {
		return mRefnick;
	}

	/**
	 * @param mRefnick
	 *            the refnick to set
	 */
	public void setmRefnick(String mRefnick) {
		this.mRefnick = mRefnick;
	}

	/**
	 * @return the mHeadImg
	 */
	public String getmHeadImg() {
		return mHeadImg;
	}

	/**
	 * @param mHeadImg
	 *            the headimg to set
	 */
	public void setmHeadImg(String mHeadImg) {
		this.mHeadImg = mHeadImg;
	}

	// 被评论用户昵称
	@SerializedName(FIELD_REFNICK)
	private String mRefnick;

}
