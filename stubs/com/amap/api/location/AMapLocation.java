package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's fix, written from MainActivity's calls: an Android Location
 * (getLatitude, getLongitude, getExtras) with the city found for it (getCity, null when unknown).
 */
public class AMapLocation extends Location {

	private final String city;

	public AMapLocation(Location location, String city) {
		super(location);
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
