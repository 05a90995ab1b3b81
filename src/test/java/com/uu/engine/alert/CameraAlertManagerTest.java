package com.uu.engine.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.location.LocationService;
import com.uu.engine.model.MapMarker;
import com.uu.engine.signal.FlagQueue;
import com.uu.engine.signal.FlagResult;
import com.uu.engine.user.eeye.db.UserEeyeRepository;
import com.uu.model.RankedPoi;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicIntegerArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** A user's electronic eye ahead of the car raises the camera alert. */
// A plain application: GlobalApplication ends the process when a second test creates it again.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class CameraAlertManagerTest {

    /** Map units: 1/2560 arc-second, so about 100 m of latitude. */
    private static final int HUNDRED_METRES = 8294;
    private static final GeoPoint CAR = new GeoPoint((int) (39.9 * 9216000), (int) (116.4 * 9216000));

    private GeoPoint eye;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // What GlobalApplication.onCreate sets up for the engine.
        GlobalApplication.appContext = app;
        SolvevelManager.initContext(app);
        StoragePaths.initStorage();
        eye = new GeoPoint(CAR.latitude + HUNDRED_METRES, CAR.longitude);
        RankedPoi poi = new RankedPoi();
        poi.type = 1;
        poi.location = eye;
        poi.setOrigin((byte) 2);
        poi.setStatus(1);
        poi.setDir(0);
        poi.setName("north gate");
        poi.setEeyeUuid("eye-1");
        poi.tel = "user-1";
        UserEeyeRepository.getInstance().insertEeye(poi);
        // The manager is one per process: forget the eyes and the alert of the previous test.
        CameraAlertManager.getInstance().reset();
        Field state = CameraAlertManager.class.getDeclaredField("state");
        state.setAccessible(true);
        state.setInt(CameraAlertManager.getInstance(), 0);
    }

    @After
    public void tearDown() {
        RouteManager.getInstance().removePoint(eye);
    }

    private static MapMarker gpsFix(GeoPoint at, int heading) {
        MapMarker m = new MapMarker();
        m.setPosition(at);
        m.setHeading(heading);
        m.setSpeed(10f);
        m.setKind((byte) 1);
        m.setTitle("");
        m.setSubtitle(LocationService.gpsProvider);
        return m;
    }

    private static List points() {
        List p = RouteManager.getInstance().getPointsCopy();
        return p == null ? Collections.emptyList() : p;
    }

    @Test
    public void eyeAheadRaisesAlertUntilPassed() {
        CameraAlertManager alerts = CameraAlertManager.getInstance();
        alerts.onNavigationUpdate(gpsFix(CAR, 0), true);
        assertEquals(Collections.singletonList(eye), points());

        GeoPoint beyond = new GeoPoint(eye.latitude + HUNDRED_METRES, eye.longitude);
        alerts.onNavigationUpdate(gpsFix(beyond, 0), true);
        assertEquals(Collections.emptyList(), points());
    }

    @Test
    public void eyeBehindRaisesNothing() {
        CameraAlertManager.getInstance().onNavigationUpdate(gpsFix(CAR, 180), true);

        assertEquals(Collections.emptyList(), points());
    }

    @Test
    public void eyeFacingTheOtherWayRaisesNothing() {
        GeoPoint north = new GeoPoint(eye.latitude + 2 * HUNDRED_METRES, eye.longitude);
        CameraAlertManager.getInstance().onNavigationUpdate(gpsFix(north, 180), true);

        assertEquals(Collections.emptyList(), points());
    }

    @Test
    public void networkFixRaisesNothing() {
        MapMarker fix = gpsFix(CAR, 0);
        fix.setSubtitle("wifi");
        CameraAlertManager.getInstance().onNavigationUpdate(fix, true);

        assertEquals(Collections.emptyList(), points());
    }

    /** The fixes and route events that wake the guidance thread post their flags from several threads at once. */
    @Test
    public void flagsPostedAtOnceAllReachTheGuidanceThread() throws Exception {
        final int[] flags = {0x1, 0x10, 0x20, 0x200};
        final int rounds = 5000;
        final AtomicIntegerArray seen = new AtomicIntegerArray(flags.length);
        Thread guidance = new Thread(() -> {
            int value = 0;
            while ((value & 0x10000000) == 0) {
                value = FlagQueue.take().getValue();
                for (int i = 0; i < flags.length; i++) {
                    if ((value & flags[i]) != 0) seen.incrementAndGet(i);
                }
            }
        });
        guidance.setDaemon(true);
        guidance.start();
        ExecutorService posters = Executors.newFixedThreadPool(flags.length);
        List<Future<Integer>> taken = new ArrayList<Future<Integer>>();
        for (int f = 0; f < flags.length; f++) {
            final int i = f;
            taken.add(posters.submit(() -> {
                // Each flag is posted again only once the guidance thread has taken it.
                for (int r = 1; r <= rounds; r++) {
                    FlagQueue.post(flags[i]);
                    long end = System.currentTimeMillis() + 5000;
                    while (seen.get(i) < r && System.currentTimeMillis() < end) Thread.yield();
                    if (seen.get(i) < r) break;
                }
                return seen.get(i);
            }));
        }
        for (Future<Integer> t : taken) {
            assertEquals(rounds, (int) t.get());
        }
        posters.shutdown();
        // The exit bit ends the guidance thread, so later cases take their own flags.
        FlagQueue.post(0x10000000);
        guidance.join(5000);
    }

    /** An interrupted take fails, but the guidance thread's next take still carries its flag. */
    @Test
    public void takeAfterAnInterruptedTakeSucceeds() {
        Thread.currentThread().interrupt();
        assertTrue(FlagQueue.take().isFailed());
        FlagQueue.post(0x10);
        FlagResult result = FlagQueue.take();

        assertFalse(result.isFailed());
        assertEquals(0x10, result.getValue());
    }
}
