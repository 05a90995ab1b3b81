package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the Baidu location SDK's client (the SDK is not available): a positioning
 * device that reports the positions Android's LocationManager gives (GPS when the option opens it,
 * and the network provider) to the registered listeners.
 */
public class LocationClient {

	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener systemListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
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
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public synchronized void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public synchronized void start() {
		if (started || manager == null) {
			return;
		}
		started = true;
		for (String provider : providers()) {
			try {
				manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0,
						systemListener, Looper.getMainLooper());
			} catch (RuntimeException e) {
				// provider missing or not allowed
			}
		}
	}

	public synchronized void stop() {
		if (!started) {
			return;
		}
		started = false;
		if (manager != null) {
			manager.removeUpdates(systemListener);
		}
	}

	/** Reports the newest position the system already has, if any. */
	public void requestLocation() {
		if (!started || manager == null) {
			return;
		}
		Location best = null;
		for (String provider : providers()) {
			try {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			} catch (RuntimeException e) {
				// provider missing or not allowed
			}
		}
		if (best != null) {
			deliver(best);
		}
	}

	private List<String> providers() {
		List<String> providers = new ArrayList<String>();
		if (option.openGps) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		providers.add(LocationManager.NETWORK_PROVIDER);
		return providers;
	}

	private void deliver(Location location) {
		BDLocation bd = new BDLocation(location);
		List<BDLocationListener> targets;
		synchronized (this) {
			targets = new ArrayList<BDLocationListener>(listeners);
		}
		for (BDLocationListener l : targets) {
			l.onReceiveLocation(bd);
		}
	}
}
