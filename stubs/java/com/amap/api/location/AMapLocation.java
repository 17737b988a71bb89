package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's location: an Android Location plus the fix's error state.
 */
public class AMapLocation extends Location {
	private AMapLocException mException = new AMapLocException(0, "success");

	public AMapLocation(Location location) {
		super(location);
	}

	public AMapLocException getAMapException() {
		return mException;
	}
}
