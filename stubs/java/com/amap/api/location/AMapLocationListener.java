package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for AMap's location listener: fixes arrive as AMapLocation.
 */
public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
