/*
 * LocationService registers this as its single listener with the location engine. It forwards each
 * callback to every listener in the service's list, holding that list's lock, which addListener
 * and removeListener also use. Before forwarding, fixes and status changes also update the global
 * location state through LocationStateUpdater.
 */
package com.uu.engine.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import com.uu.engine.core.ProviderHub;

import java.util.Iterator;

/**
 * 用于其他监听器和底层监听器间进行中转的代理
 */
final class LocationListenerProxy implements LocationListener
{
	final LocationService service;

	LocationListenerProxy(LocationService service)
	{
		this.service = service;
	}

	@Override
	public final void onLocationChanged(Location location)
	{
		// A fix shows that its provider works, so the provider is reported as AVAILABLE first; for
		// GPS this reactivates LocationTaskScheduler.
		LocationStateUpdater.update(location.getProvider(), LocationProvider.AVAILABLE);
		synchronized (service.listeners) {
		    for (Iterator i = service.listeners.iterator(); i.hasNext();) {
		        LocationListener listener = (LocationListener) i.next();
		        listener.onLocationChanged(location);
		    }
		}
	}

	/**
	 * Enable and disable events are only forwarded; they leave the location state alone.
	 */
	@Override
	public final void onProviderDisabled(String provider)
	{
		synchronized (service.listeners) {
		    for (Iterator i = service.listeners.iterator(); i.hasNext();) {
		        LocationListener listener = (LocationListener) i.next();
		        listener.onProviderDisabled(provider);
			}
		}
	}

	@Override
	public final void onProviderEnabled(String provider)
	{
		synchronized (service.listeners) {
		    for (Iterator i = service.listeners.iterator(); i.hasNext();) {
		        LocationListener listener = (LocationListener) i.next();
		        listener.onProviderEnabled(provider);
			}
		}
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras)
	{
		// 状态非可用时，若最后定位点的construct为2，不改变定位状态
        boolean getError = true;
		int newState = status;
		if (newState != LocationProvider.AVAILABLE) {
		        Location netLocation = ProviderHub.getInstance().getSystemMonitor().getLastLocation();
		        
		        if (netLocation != null && netLocation.getExtras() != null) {
		        	byte construct = netLocation.getExtras().getByte("construct", (byte) 0);
		        	if (construct == 2) {
		            	getError = false;
		        	}
		        }
		}
		
		if (getError) {
			LocationStateUpdater.update(provider, status);
		}
        
		// Listeners get the status change even when the state update was suppressed above.
		synchronized (service.listeners) {
		    for (Iterator i = service.listeners.iterator(); i.hasNext();) {
		        LocationListener listener = (LocationListener) i.next();
		        listener.onStatusChanged(provider, status, extras);
			}
		}
	}
}
