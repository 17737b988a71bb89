/*
 * Parses one page of posts into a List of Threads read from "threads". It builds on BaseBean
 * rather than CommonBaseBean.
 */
package com.alvolix.hamlet.bean;

import com.alvolix.hamlet.bean.base.BaseBean;
import com.alvolix.hamlet.bean.base.Threads;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * thread/list: one page of posts under "threads".
 */
public class ThreadsRes extends BaseBean {
	private static final String FIELD_THREADS = "threads";

	@SerializedName(FIELD_THREADS)
	private List<Threads> threads;

	public List<Threads> getThreads() {
		return threads;
	}

	@Override
	public String toString() {
		// Includes super.toString so the shared BaseBean fields print along with the posts.
		return "ThreadsRes [threads=" + threads + ", " + super.toString() + "]";
	}
}
