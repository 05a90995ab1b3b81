package com.uu.uueeye.state;

import android.content.Context;
import android.location.LocationManager;

/**
 * Tells whether the GPS provider is switched on in the system settings.
 */
public final class GpsChecker {

	public static boolean isGpsEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
