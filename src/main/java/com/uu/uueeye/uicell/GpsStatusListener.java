package com.uu.uueeye.uicell;

import android.location.LocationManager;

final class GpsStatusListener
    implements android.location.GpsStatus.Listener
{

    final CellDiagnoseGps gpsActivity;

    GpsStatusListener(CellDiagnoseGps celldiagnosegps)
    {
        gpsActivity = celldiagnosegps;
    }

    public final void onGpsStatusChanged(int i)
    {
        // Fetched again on each event. Passing null gets a new GpsStatus object every time.
        android.location.GpsStatus gpsstatus = ((LocationManager)gpsActivity.getSystemService("location")).getGpsStatus(null);
        CellDiagnoseGps.updateSatellites(gpsActivity, i, gpsstatus);
    }
}
