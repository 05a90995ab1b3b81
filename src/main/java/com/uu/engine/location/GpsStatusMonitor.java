/*
 * Listens for GPS satellite status. When fewer than three satellites are used in the fix, it
 * reports the GPS provider as out of service to LocationStateUpdater, unless the last location
 * carries a construct extra of 2.
 */
package com.uu.engine.location;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;

import com.uu.engine.core.ProviderHub;
import com.uu.engine.core.SystemServices;

import java.util.Iterator;

/**
 * GPS状态监听器
 */
public final class GpsStatusMonitor implements android.location.GpsStatus.Listener
{
	private boolean flag = false;

	private GpsStatus gpsStatus;

	@Override
    public final void onGpsStatusChanged(int event)
    {
        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
			// Passing the previous GpsStatus lets the platform refill it instead of allocating a
			// new one.
			gpsStatus = SystemServices.getLocationManager().getGpsStatus(gpsStatus);
			Iterator<?> iGpsSate = gpsStatus.getSatellites().iterator();
			
			Object obj = null;

			// 信号可用卫星数
			int usableCount = 0;
            while (iGpsSate.hasNext()) {
                obj = iGpsSate.next();
                obj = (GpsSatellite) obj;
                if (((GpsSatellite) obj).usedInFix()) {
                	usableCount++;
                }
            }
            
			// Three or more satellites in the fix leave the state unchanged; two, for example,
			// fall through to the error check.
			if (usableCount > 2) {
				return;
			}
            
            boolean getError = true;
            Location netLocation = ProviderHub.getInstance().getSystemMonitor().getLastLocation();
            
            // 如果最后定位点的construct为2，不改变定位状态
            if (netLocation != null && netLocation.getExtras() != null) {
            	byte construct = netLocation.getExtras().getByte("construct", (byte) 0);
            	if (construct == 2)
            		getError = false;
            }
			
            if (getError) {
            	// Status 0 is LocationProvider.OUT_OF_SERVICE, which LocationStateUpdater treats
            	// as GPS unavailable.
            	LocationStateUpdater.update(LocationService.gpsProvider, 0);            
            }

        }
    }
}
