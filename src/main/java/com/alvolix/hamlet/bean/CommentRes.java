/*
 * Holds the body of either comment reply on top of BaseBean's shared fields. Only the field the
 * call returns is filled, and Gson leaves the other one null.
 */
package com.alvolix.hamlet.bean;

import com.alvolix.hamlet.bean.base.BaseBean;
import com.alvolix.hamlet.bean.base.Comment;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * comment/list replies with "comments"; comment/add replies with the new "comment".
 */
public class CommentRes extends BaseBean {
	private static final String FIELD_COMMENTS = "comments";
	private static final String FIELD_COMMENT = "comment";

	/**
	 * Filled only by the list reply.
	 */
	@SerializedName(FIELD_COMMENTS)
	private List<Comment> comments;

	/**
	 * Filled only by the add reply.
	 */
	@SerializedName(FIELD_COMMENT)
	private Comment comment;

	public List<Comment> getComments() {
		return comments;
	}

	public Comment getComment() {
		return comment;
	}

	@Override
	public String toString() {
		return "CommentRes [comments=" + comments + ", comment=" + comment
				+ ", " + super.toString() + "]";
	}
}
