/*
 * On each GPS status event, reads the current GpsStatus from the activity's location service. It
 * hands that status, with the event code, to CellDiagnoseGps.updateSatellites.
 */
package com.uu.uueeye.uicell;

import android.location.LocationManager;

final class GpsStatusListener
    implements android.location.GpsStatus.Listener
{

    final CellDiagnoseGps gpsActivity;

    GpsStatusListener(CellDiagnoseGps diagnoseGps)
    {
        gpsActivity = diagnoseGps;
    }

    public final void onGpsStatusChanged(int event)
    {
        // Passing null makes LocationManager return a new GpsStatus object rather than refill an
        // existing one.
        android.location.GpsStatus status = ((LocationManager)gpsActivity.getSystemService("location")).getGpsStatus(null);
        CellDiagnoseGps.updateSatellites(gpsActivity, event, status);
    }
}
