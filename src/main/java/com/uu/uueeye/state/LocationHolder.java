/*
 * Holds one shared GeoPoint, initially 0,0, that setLocation updates in place; getLocation returns
 * that same mutable object.
 */
package com.uu.uueeye.state;

import com.solvevel.android.util.GeoPoint;

public final class LocationHolder {
	private static GeoPoint location = new GeoPoint(0,0);
	
	public static void setLocation(final int longitude, final int latitude) {
		// A zero in either coordinate leaves the point untouched; for example, setLocation(5, 0)
		// changes nothing.
		if((longitude == 0) || (latitude == 0)){
			return;
		}
		LocationHolder.location.setLongitude(longitude);
		LocationHolder.location.setLatitude(latitude);
	}

	public static GeoPoint getLocation() {
		return LocationHolder.location;
	}
}
