package com.solvevel.android.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.compat.Compatibility;
import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.rm.behaviorstatus.SwitchMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

/** A GPS fix given to Android's location service reaches SolvevelLocationManager's listeners. */
// A plain application: GlobalApplication ends the process when a second test creates it again.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class SolvevelLocationManagerTest {

    private final List<Location> received = new ArrayList<Location>();
    private final LocationListener listener = new LocationListener() {
        @Override public void onLocationChanged(Location location) { received.add(location); }
        @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
        @Override public void onProviderEnabled(String provider) { }
        @Override public void onProviderDisabled(String provider) { }
    };
    private SolvevelLocationManager manager;
    private ShadowLocationManager system;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Android keeps the GpsStatus API for apps that target R or lower (this one targets 19);
        // Robolectric applies that gate only to a few changes, so the test sets it.
        Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.<Long>emptySet(),
                Collections.singleton(LocationManager.BLOCK_GPS_STATUS_USAGE)));
        // Provider objects are process-wide; each test starts them against its own application.
        ProviderHub.gpsProvider = null;
        ProviderHub.networkProvider = null;
        ProviderHub.baiduProvider = null;
        ProviderHub.gpsRunning = false;
        ProviderHub.gpsFixed = false;
        ProviderHub.baiduRunning = false;
        ProviderHub.accuracyMisses = 0;
        ProviderHub.maxAccuracy = 2000;
        // As SolvevelManager.initContext and initMap set the SDK up at start.
        SolvevelManager.initContext(app);
        System.loadLibrary("sdk_decrypt");
        SolvevelManager.switchmode = new SwitchMode(app);
        system = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        system.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        system.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        manager = new SolvevelLocationManager(app);
        manager.requestLocationUpdates(6, 5, null, listener);
        manager.startGPS();
    }

    @After
    public void tearDown() {
        manager.removeUpdates(null, listener);
        manager.stopGPS();
        manager.stopBaidu();
        Compatibility.clearOverrides();
    }

    /** The satellites the system reports with its next GpsStatus. */
    private static void satellitesInFix(int used) throws Exception {
        GnssStatus.Builder b = new GnssStatus.Builder();
        for (int i = 1; i <= 5; i++) {
            b.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30f, 45f, 90f, true, true, i <= used,
                    false, 0f, false, 0f);
        }
        Field f = Class.forName("android.location.LocationManager$GpsStatusTransport")
                .getDeclaredField("sGnssStatus");
        f.setAccessible(true);
        f.set(null, b.build());
    }

    private void fix(double lat, double lon) {
        fix(LocationManager.GPS_PROVIDER, lat, lon);
    }

    private void fix(String provider, double lat, double lon) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(8f);
        l.setTime(System.currentTimeMillis());
        system.simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gpsFixReachesListener() throws Exception {
        satellitesInFix(3);
        fix(39.9, 116.4);

        assertEquals(1, received.size());
        assertEquals(39.9, received.get(0).getLatitude(), 1e-3);
        assertEquals(116.4, received.get(0).getLongitude(), 1e-3);
        assertTrue(ProviderHub.gpsFixed);
        assertNotNull(SolvevelLocationManager.getLastKnownLocation());
    }

    @Test
    public void fixFromTwoSatellitesIsDropped() throws Exception {
        satellitesInFix(2);
        fix(39.9, 116.4);

        assertTrue(received.isEmpty());
    }

    @Test
    public void removedListenerHearsNoMore() throws Exception {
        satellitesInFix(4);
        manager.removeUpdates(null, listener);
        fix(39.9, 116.4);

        assertTrue(received.isEmpty());
    }

    @Test
    public void stoppedGpsDeliversNothingAndStartsAgain() throws Exception {
        satellitesInFix(4);
        manager.stopGPS();
        fix(39.9, 116.4);
        assertTrue(received.isEmpty());

        manager.startGPS();
        fix(39.8, 116.3);
        assertEquals(1, received.size());
    }

    @Test
    public void networkPositionComesOnceThroughBaidu() {
        manager.startBaidu();
        fix(LocationManager.NETWORK_PROVIDER, 39.9, 116.4);
        fix(LocationManager.NETWORK_PROVIDER, 39.8, 116.3);

        assertEquals(1, received.size());
        assertEquals(SolvevelLocationManager.BAIDU_PROVIDER, received.get(0).getProvider());
        assertEquals(116.4, received.get(0).getLongitude(), 1e-3);
    }

    @Test
    public void baiduStaysOffWhileGpsHasFix() throws Exception {
        satellitesInFix(3);
        fix(39.9, 116.4);
        manager.startBaidu();
        fix(LocationManager.NETWORK_PROVIDER, 39.8, 116.3);

        assertEquals(1, received.size());
        assertEquals(LocationManager.GPS_PROVIDER, received.get(0).getProvider());
    }
}
