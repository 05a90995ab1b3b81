/*
 * System location listener for UILocationProvider. Each fix is copied into the provider's queue
 * for LocationQueueConsumer, and a provider being enabled or disabled makes the activity re-check
 * GPS status.
 */
package com.uu.uueeye.uicell.base;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class UILocationListener implements LocationListener {

	final UILocationProvider owner;
	
	UILocationListener(UILocationProvider owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onLocationChanged(Location loc) {
		try {
			Location newLoc = new Location(loc);
			// offer never blocks the location callback. When 10 fixes are already queued, the new
			// one is dropped.
			this.owner.locationQueue.offer(newLoc);
		} catch(Exception ex) {
			ex.printStackTrace();
		}		
	}

	@Override
	public final void onProviderDisabled(String provider) {
		this.owner.activity.jugdyCurGPSstatus();
	}

	@Override
	public final void onProviderEnabled(String provider) {
		this.owner.activity.jugdyCurGPSstatus();
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
