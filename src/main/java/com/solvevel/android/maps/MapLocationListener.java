package com.solvevel.android.maps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.solvevel.android.maps.datamanage.DataManager;

/**
 * The shared listener of the matched positions: hands each one to the my-location overlay of every
 * map view.
 */
public class MapLocationListener implements LocationListener {

	@Override
	public void onLocationChanged(Location location) {
		for (DownloadRegion region : DataManager.taskList) {
			MyLocationOverlay overlay = region.mapState.myLocationOverlay;
			if (overlay != null) {
				overlay.onLocationChanged(location);
			}
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
