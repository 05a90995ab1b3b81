/*
 * Handles Android GPS callbacks for GpsProvider: a fix counts only when at least three satellites
 * were used, and then it sets the shared fix flags, cancels the network fallback timer, stops
 * network locating and dispatches the fix. Status changes are forwarded to the hub; losing GPS
 * clears gpsFixed and arms a repeating fallback that starts network locating, while regaining it
 * stops network locating.
 */
package com.solvevel.android.location;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import com.solvevel.android.SolvevelManager;

import java.util.Timer;

class GpsListener implements LocationListener {
	
	final GpsProvider owner;
	
	GpsListener(GpsProvider provider) {
		this.owner = provider;
	}
	
	@Override
	public void onLocationChanged(Location location) {
		GpsStatus mStatus = null;
		int satelliteUserd = 0;
		
		// Passing null makes the system allocate a new GpsStatus to fill.
		mStatus = owner.locationManager.getGpsStatus(mStatus);

		for (GpsSatellite satellite : mStatus.getSatellites()){
			if(satellite.usedInFix()){
				++satelliteUserd;
			}
		}
		
		// With two or fewer used satellites the fix is dropped without any notice.
		if (satelliteUserd > 2 ) {
			
			if (!ProviderHub.hasFix) {
				ProviderHub.hasFix = true;
			}
			
			if (!ProviderHub.gpsFixed) {
				ProviderHub.gpsFixed = true; 
			}
			
			if (owner.netTimer != null) {
				owner.netTask.cancel();
				owner.netTimer.cancel();
				owner.netTimer = null;
			}
			
			SolvevelManager.getSolvevelLocationManager().stopNet();
			
			owner.onLocation(location);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		ProviderHub.dispatchProviderDisabled(provider);
	}

	@Override
	public void onProviderEnabled(String provider) {
		ProviderHub.dispatchProviderEnabled(provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		owner.onStatus(provider, status, extras);
		if (status == LocationProvider.AVAILABLE) {
			SolvevelManager.getSolvevelLocationManager().stopNet();
		}
		else if (status == LocationProvider.OUT_OF_SERVICE) {
			if( owner.netTimer == null )
			{
				owner.netTimer = new Timer();
				
				if( owner.netTask != null )
					owner.netTask.cancel();
				
				owner.netTask = owner.new NetFallbackTask();
				// First run after 1800000 ms, that is 30 minutes, then every 30 minutes until
				// cancelled; a timer already present is left as it is.
				owner.netTimer.schedule(owner.netTask, 3600000/2, 3600000/2);
			}
			
			ProviderHub.gpsFixed = false;
		}else if (status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
			
			if( owner.netTimer == null )
			{
				owner.netTimer = new Timer();
				
				if( owner.netTask != null )
					owner.netTask.cancel();
				
				owner.netTask = owner.new NetFallbackTask();
				owner.netTimer.schedule( owner.netTask, 3600000/2, 3600000/2);
			}
			
			ProviderHub.gpsFixed = false;
		}
	}
}
