package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The neighbour-circle home page of app/home: unread message and unpaid bill counts, the
 * discover timestamps, the newest notice, one unpaid bill, the first page of posts and the slides.
 * A missing key leaves its field null or 0.
 */
public class HomeEntry extends BaseEntry {

	@SerializedName("msgcount")
	public int msgcount;

	@SerializedName("paycount")
	public int paycount;

	@SerializedName("storets")
	public long storets;

	@SerializedName("marketts")
	public long marketts;

	@SerializedName("notice")
	public NoticeEntry notice;

	@SerializedName("payment")
	public PayEntry cEntry;

	@SerializedName("threads")
	public List<NeighborCircleEntry> mList;

	@SerializedName("slides")
	public List<SlidesEntry> aSList;

}
