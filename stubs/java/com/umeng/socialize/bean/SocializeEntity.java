package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's entity: names the share service a result comes from.
 */
public class SocializeEntity {
	private final String mDescriptor;

	public SocializeEntity(String descriptor) {
		mDescriptor = descriptor;
	}

	public String getDescriptor() {
		return mDescriptor;
	}
}
