/*
 * Enum pairing each zone constant with a string id, read through getCid.
 */
package com.alvolix.hamlet.constant;

public enum Zone  {

	YINGKOU("528");
	private String cid;
	
	Zone(String id) {
		this.cid = id;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String id) {
		this.cid = id;
	}
}
