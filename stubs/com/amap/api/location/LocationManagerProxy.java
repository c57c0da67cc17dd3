/*
 * Relays Android LocationManager fixes from each enabled non-passive provider to an
 * AMapLocationListener as AMapLocation, with the city taken from Geocoder's first address, or null
 * when none is found.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AMap location SDK's LocationManagerProxy, written from MainActivity's calls; hands
 * on the fixes of Android's LocationManager (all enabled providers) as AMapLocation, city from Geocoder.
 */
public class LocationManagerProxy {

	private final Context context;
	private final LocationManager locationManager;
	private final Map<AMapLocationListener, LocationListener> relays = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		LocationListener relay = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location, city(location)));
			}
		};
		relays.put(listener, relay);
		// The provider argument is ignored here, unlike the AMap SDK, which locates with the
		// provider it is given.
		for (String p : locationManager.getProviders(true)) {
			if (!LocationManager.PASSIVE_PROVIDER.equals(p)) {
				locationManager.requestLocationUpdates(p, minTime, minDistance, relay);
			}
		}
	}

	private String city(Location location) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
		} catch (Exception e) {
			return null;
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener relay = relays.remove(listener);
		if (relay != null) {
			locationManager.removeUpdates(relay);
		}
	}

	public void destroy() {
		for (LocationListener relay : relays.values()) {
			locationManager.removeUpdates(relay);
		}
		relays.clear();
	}
}
