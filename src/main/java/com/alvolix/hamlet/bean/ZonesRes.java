/*
 * Gson fills the single zones field by reflection from the parsed reply, so the class needs no
 * setter.
 */
package com.alvolix.hamlet.bean;

import com.alvolix.hamlet.bean.base.CommonBaseBean;
import com.alvolix.hamlet.bean.base.Zone;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * zone/v2/list: the zones near a location, under "zones".
 */
public class ZonesRes extends CommonBaseBean {
	private static final String FIELD_ZONES = "zones";

	@SerializedName(FIELD_ZONES)
	private List<Zone> zones;

	/**
	 * Null when the reply lacks "zones", as Gson leaves absent fields unset.
	 */
	public List<Zone> getZones() {
		return zones;
	}

	@Override
	public String toString() {
		return "ZonesRes [zones=" + zones + "]";
	}
}
