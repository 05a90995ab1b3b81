package com.solvevel.android.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.rm.behaviorstatus.SwitchMode;
import com.solvevel.android.rm.behaviorstatus.SwitchMode.BehaviorStatus;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Positions go into RoadMatching as SolvevelLocationManager hands them over (addPos); what it
 * reports to its listeners depends on the matching mode, the driving state SwitchMode infers from
 * the fixes, and the draw rules. There is no road data here, so nothing matches a road.
 */
// A plain application: GlobalApplication ends the process when a second test creates it again.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class RoadMatchingTest {

    private static final long T0 = 1700000000000L;

    private static class Recorder implements LocationListener {
        final BlockingQueue<Location> seen = new LinkedBlockingQueue<Location>();
        @Override public void onLocationChanged(Location location) { seen.add(location); }
        @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
        @Override public void onProviderEnabled(String provider) { }
        @Override public void onProviderDisabled(String provider) { }

        Location next() throws InterruptedException {
            return seen.poll(5, TimeUnit.SECONDS);
        }
    }

    private final Recorder listener = new Recorder();
    private Application app;
    private RoadMatching matching;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SolvevelManager.initContext(app);
        System.loadLibrary("sdk_decrypt");
        SolvevelManager.switchmode = new SwitchMode(app);
        // Process-wide state that one RoadMatching leaves for the next.
        RoadMatching.network = null;
        RoadMatching.pause = true;
        RoadMatching.lastDrawLocation = null;
        RoadMatching.currMatchType = RoadMatching.MatchingModle.walk;
        matching = new RoadMatching(app);
        matching.requestLocationUpdates(1, 0, listener);
    }

    @After
    public void tearDown() throws InterruptedException {
        matching.removeUpdates(listener);
        matching.overRMThread();
        matching.roadMatchingThread.join(2000);
        SolvevelManager.switchmode.stopGpsListener();
    }

    private static Location fix(String provider, double lat, double lon, long time) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(8f);
        l.setTime(time);
        return l;
    }

    private static Location moving(long time, float speed) {
        Location l = fix(LocationManager.GPS_PROVIDER, 39.9, 116.4 + (time - T0) * 1e-6, time);
        l.setSpeed(speed);
        l.setBearing(90f);
        return l;
    }

    /** The worker sets lastDrawLocation just after the listener call; wait for it. */
    private Location lastDrawn() throws InterruptedException {
        long end = System.currentTimeMillis() + 2000;
        while (RoadMatching.lastDrawLocation == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return matching.getLastKnownLocation();
    }

    private static void feedSwitchMode(float speed, long from, int count) {
        for (int i = 0; i < count; i++) {
            SolvevelManager.switchmode.handleLocation(moving(from + 1000L * i, speed));
        }
    }

    @Test
    public void gpsFixReachesListenerAsUnmatchedWalk() throws Exception {
        matching.addPos(moving(T0, 1.2f));

        Location got = listener.next();
        assertNotNull(got);
        assertEquals(LocationManager.GPS_PROVIDER, got.getProvider());
        assertEquals(39.9, got.getLatitude(), 1e-5);
        assertEquals(1.2f, got.getSpeed(), 0f);
        assertFalse(got.getExtras().getBoolean("onRoad", true));
        assertEquals("walk", got.getExtras().getString("modle"));
        assertSame(got, lastDrawn());
    }

    @Test
    public void laterGpsFixesNeedSpeedBearingAndAccuracy() throws Exception {
        matching.addPos(fix(LocationManager.GPS_PROVIDER, 39.9, 116.4, T0));
        matching.addPos(fix(LocationManager.GPS_PROVIDER, 39.9, 116.41, T0 + 1000));
        Location vague = moving(T0 + 2000, 3f);
        vague.setAccuracy(60f);
        matching.addPos(vague);
        matching.addPos(moving(T0 + 3000, 3f));

        // The first GPS fix is always drawn, even without speed or bearing.
        assertEquals(T0, listener.next().getTime());
        assertEquals(T0 + 3000, listener.next().getTime());
        assertNull(listener.seen.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void networkFixAtZeroIsDropped() throws Exception {
        Location zero = fix(LocationManager.NETWORK_PROVIDER, 0, 0, T0);
        zero.setAccuracy(500f);
        Location city = fix(LocationManager.NETWORK_PROVIDER, 31.2, 121.5, T0 + 1000);
        city.setAccuracy(500f);
        matching.addPos(zero);
        matching.addPos(city);

        assertEquals(T0 + 1000, listener.next().getTime());
        assertNull(listener.seen.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void carIsDrawnOnlyOnceSwitchModeSeesItMoving() throws Exception {
        matching.setMathingModle(RoadMatching.MatchingModle.car);
        matching.addPos(moving(T0, 0f));
        assertNull("stopped car drawn", listener.seen.poll(500, TimeUnit.MILLISECONDS));

        feedSwitchMode(15f, T0 + 10000, 4);
        assertEquals(BehaviorStatus.carNormal, SolvevelManager.switchmode.getStatus());
        matching.addPos(moving(T0 + 14000, 15f));

        Location got = listener.next();
        assertNotNull(got);
        assertEquals("car", got.getExtras().getString("modle"));
        assertFalse(got.getExtras().getBoolean("onRoad", true));
    }

    @Test
    public void autoModeFollowsTheDrivingState() throws Exception {
        matching.setMathingModle(RoadMatching.MatchingModle.auto);
        assertEquals(RoadMatching.MatchingModle.walk, RoadMatching.currMatchType);
        feedSwitchMode(15f, T0, 4);

        matching.addPos(moving(T0 + 4000, 15f));

        assertEquals("car", listener.next().getExtras().getString("modle"));
    }

    @Test
    public void pausedMatchingReportsNothing() throws Exception {
        matching.setPause(false);
        matching.addPos(moving(T0, 1.2f));

        assertNull(listener.seen.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void stopMarkerEndsTheWorker() throws Exception {
        matching.overRMThread();
        matching.roadMatchingThread.join(2000);

        assertFalse(matching.roadMatchingThread.isAlive());
        matching.addPos(moving(T0, 1.2f));
        assertNull(listener.seen.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void steadyCruiseSwitchesToCarNormalOnTheFourthFix() {
        SwitchMode mode = SolvevelManager.switchmode;
        feedSwitchMode(15f, T0, 3);
        assertEquals(BehaviorStatus.stopStatus, mode.getStatus());

        feedSwitchMode(15f, T0 + 3000, 1);

        assertEquals(BehaviorStatus.carNormal, mode.getStatus());
        assertEquals(0, mode.recorder.stopScore);
    }

    @Test
    public void walkingPaceFromStopSwitchesToWalk() {
        SwitchMode mode = SolvevelManager.switchmode;
        feedSwitchMode(1.5f, T0, 5);
        assertEquals(BehaviorStatus.stopStatus, mode.getStatus());

        feedSwitchMode(1.5f, T0 + 5000, 1);

        assertEquals(BehaviorStatus.walk, mode.getStatus());
    }

    @Test
    public void vagueOrJumpingFixesDoNotCount() {
        SwitchMode mode = SolvevelManager.switchmode;
        feedSwitchMode(15f, T0, 3);
        Location vague = moving(T0 + 3000, 15f);
        vague.setAccuracy(150f);
        mode.handleLocation(vague);
        // 15 m/s to 30 m/s in one second is no car.
        mode.handleLocation(moving(T0 + 3000, 30f));
        assertEquals(BehaviorStatus.stopStatus, mode.getStatus());
        assertEquals(3, mode.recorder.count);
    }

    @Test
    public void stoppingTellsListenersTheLastPositionAtRest() throws Exception {
        SwitchMode mode = SolvevelManager.switchmode;
        Recorder stops = new Recorder();
        mode.addListener(stops);
        feedSwitchMode(15f, T0, 4);
        matching.addPos(moving(T0 + 3500, 15f));
        Location drawn = listener.next();
        assertSame(drawn, lastDrawn());

        feedSwitchMode(0f, T0 + 6000, 3);
        assertEquals(BehaviorStatus.carNormal, mode.getStatus());
        feedSwitchMode(0f, T0 + 9000, 1);

        assertEquals(BehaviorStatus.stopStatus, mode.getStatus());
        Location rest = stops.seen.poll();
        assertSame(drawn, rest);
        assertEquals(0f, rest.getSpeed(), 0f);
    }
}
