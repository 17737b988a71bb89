/*
 * Unlike AMap's SDK, whose "lbs" provider computes fixes with AMap's own network positioning, this
 * stub only relays the platform's network and GPS providers. Each instance from getInstance is
 * new, and so is its listener map.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AMap's LocationManagerProxy: hands on to Android's LocationManager. The "lbs"
 * provider listens to the network provider, and to GPS unless setGpsEnable(false); each fix
 * reaches the listener as an AMapLocation on the main thread, the last known one right away.
 */
public class LocationManagerProxy {
	private static final String TAG = "LocationManagerProxy";

	private final LocationManager mLocationManager;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Forwarder> mForwarders = new HashMap<AMapLocationListener, Forwarder>();
	private boolean mGpsEnable = true;

	private LocationManagerProxy(Context context) {
		mLocationManager = (LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void setGpsEnable(boolean enable) {
		mGpsEnable = enable;
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		if (listener == null || mLocationManager == null) {
			return;
		}
		removeUpdates(listener);
		String[] providers = "lbs".equals(provider)
				? (mGpsEnable ? new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }
						: new String[] { LocationManager.NETWORK_PROVIDER })
				: new String[] { provider };
		final Forwarder forwarder = new Forwarder(listener);
		mForwarders.put(listener, forwarder);
		Location last = null;
		for (String p : providers) {
			try {
				mLocationManager.requestLocationUpdates(p, minTime, minDistance, forwarder, Looper.getMainLooper());
				Location l = mLocationManager.getLastKnownLocation(p);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			} catch (RuntimeException e) {
				// a missing provider or permission leaves this provider out
				Log.w(TAG, "provider " + p + ": " + e);
			}
		}
		if (last != null) {
			final Location first = last;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					forwarder.onLocationChanged(first);
				}
			});
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		Forwarder forwarder = mForwarders.remove(listener);
		if (forwarder != null) {
			forwarder.stopped = true;
			mLocationManager.removeUpdates(forwarder);
		}
	}

	public void destroy() {
		for (Forwarder forwarder : mForwarders.values()) {
			forwarder.stopped = true;
			mLocationManager.removeUpdates(forwarder);
		}
		mForwarders.clear();
	}

	/** Passes Android's callbacks on to the app's listener. */
	private static class Forwarder implements LocationListener {
		final AMapLocationListener listener;
		boolean stopped;

		Forwarder(AMapLocationListener listener) {
			this.listener = listener;
		}

		@Override
		public void onLocationChanged(Location location) {
			if (!stopped && location != null) {
				listener.onLocationChanged(new AMapLocation(location));
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			if (!stopped) {
				listener.onStatusChanged(provider, status, extras);
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
			if (!stopped) {
				listener.onProviderEnabled(provider);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			if (!stopped) {
				listener.onProviderDisabled(provider);
			}
		}
	}
}
