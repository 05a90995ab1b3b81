/*
 * Reads the system monitor's last known location into a Contact, or returns null when either the
 * monitor or a fix is missing.
 */
package com.uu.lib.overlay2;

import android.location.Location;

import com.uu.engine.core.ProviderHub;
import com.uu.lib.label.Contact;

public final class LocationInfoFactory 
{		
	public static Contact fromCurrentLocation()
	{
		Contact ret = null;
		if(ProviderHub.getInstance().getSystemMonitor() != null)
		{
			Location uu_loc = ProviderHub.getInstance().getSystemMonitor().getLastLocation();
			if(uu_loc != null)
			{
				ret = new Contact();
				// degrees to 1/2560 arc seconds
				ret.setLongitude((int)(uu_loc.getLongitude() * 2560 * 3600.0));
				ret.setLatitude((int) (uu_loc.getLatitude() * 2560 * 3600.0));
				// Bearing is set only when the fix has one, truncated to whole degrees.
				if(uu_loc.hasBearing()) ret.setBearing((int) uu_loc.getBearing());
				// Speed in m/s, truncated, is stored through setSpeed.
				if(uu_loc.hasSpeed()) ret.setSpeed((int) uu_loc.getSpeed());
			}
		}
		return ret;
	}
}
