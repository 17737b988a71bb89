/*
 * Parses one page of repair tickets into a List of Repair read from "repairs". The list is null,
 * not empty, when the key is absent from the reply.
 */
package com.alvolix.hamlet.bean;

import com.alvolix.hamlet.bean.base.CommonBaseBean;
import com.alvolix.hamlet.bean.base.Repair;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * repair/list: one page of the user's repairs under "repairs".
 */
public class RepairListRes extends CommonBaseBean {
	private static final String FIELD_REPAIRS = "repairs";

	@SerializedName(FIELD_REPAIRS)
	private List<Repair> repairs;

	public List<Repair> getRepairs() {
		return repairs;
	}

	@Override
	public String toString() {
		return "RepairListRes [repairs=" + repairs + "]";
	}
}
