/*
 * Holds one row as fixed values set by the constructor; only zone_id and name can be read, and
 * toString shows all five.
 */
package com.alvolix.hamlet.db;

/**
 * One ZoneCache row: a zone the user selected, and when (server time).
 */
public class ZoneCacheModel {
	private long _id;
	private String zone_id;
	private String name;
	private String user_id;
	private String last_date;

	/**
	 * After _id the order is zone_id, name, user_id, last_date, all strings, so a swapped pair
	 * still compiles.
	 */
	public ZoneCacheModel(long _id, String zone_id, String name, String user_id, String last_date) {
		this._id = _id;
		this.zone_id = zone_id;
		this.name = name;
		this.user_id = user_id;
		this.last_date = last_date;
	}

	public String getZone_id() {
		return zone_id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "ZoneCacheModel [_id=" + _id + ", zone_id=" + zone_id + ", name=" + name
				+ ", user_id=" + user_id + ", last_date=" + last_date + "]";
	}
}
