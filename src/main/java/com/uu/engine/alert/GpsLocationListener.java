/*
 * Receives location fixes, keeps a copy in the controller under its lock, and wakes the guidance
 * thread by posting flag 0x10 while a route is active or 0x20 otherwise. While the controller's
 * static flag is still false, a fix from the GPS provider also queues a fixed spoken text and
 * shows a toast on the current activity's UI thread. The three provider callbacks do nothing.
 */
package com.uu.engine.alert;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.uu.engine.core.ProviderHub;
import com.uu.engine.location.LocationService;
import com.uu.engine.signal.FlagQueue;
import com.uu.uueeye.uicell.base.UIActivity;

final class GpsLocationListener implements LocationListener {
    final GuidanceController controller;

    GpsLocationListener(final GuidanceController controller) {
        this.controller = controller;
    }

    @Override
    public final void onLocationChanged(final Location location) {
        // buildLocationInfo takes the same lock on the guidance thread to copy lastLocation. After
        // the first fix, set updates the one stored Location in place.
        try {
            this.controller.locationLock.lock();
            if (this.controller.lastLocation == null) {
                this.controller.lastLocation = new Location(location);
            } else {
                this.controller.lastLocation.set(location);
            }
            if (this.controller.isRouting()) {
                FlagQueue.post(0x10);
            } else {
                FlagQueue.post(0x20);
            }
            // The static flag is set before the announcement, so only the first GPS-provider fix
            // seen while it is false speaks and shows the toast. Fixes from other providers do not
            // trigger it.
            if (LocationService.gpsProvider.equals(location.getProvider()) && !GuidanceController.initialized) {
                GuidanceController.initialized = true;
                ProviderHub.getInstance().getAudioProvider().addText("GPS\u5b9a\u4f4d\u6210\u529f");
                UIActivity.gCurrentActivity.runOnUiThread(new GpsToastTask(this));
            }
        } finally {
            this.controller.locationLock.unlock();
        }
    }

    @Override
    public final void onProviderDisabled(final String provider) {
    }

    @Override
    public final void onProviderEnabled(final String provider) {
    }

    @Override
    public final void onStatusChanged(final String provider, final int status, final Bundle extras) {
    }
}
