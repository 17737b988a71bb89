package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of comment/add: the stored comment under "comment".
 */
public class CommentExpandEntry extends BaseEntry {

	@SerializedName("comment")
	public CommontEntry mComment;

}
