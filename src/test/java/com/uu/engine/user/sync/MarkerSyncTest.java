package com.uu.engine.user.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.util.GeoPoint;
import com.uu.app.service.VersionSettingsStore;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.account.AccountApi;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.favorites.marker.MarkerSync;
import com.uu.engine.user.favorites.marker.db.PoiDatabase;
import com.uu.engine.user.favorites.marker.db.PoiDbAccess;
import com.uu.engine.user.poi.PoiItem;
import com.uu.engine.user.poi.PoiRequest;
import com.uu.model.PoiExtra;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import server.StandInServer;
import testsupport.LocalServer;

/** Mark points go to the account's collections on the stand-in and its list is written back. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class MarkerSyncTest {

    /** An account of the stand-in (users_accounts.txt), password uu1234. */
    private static final String USER = "20000001";

    private StandInServer standIn;
    private PoiDatabase marks;
    private final RouteSync sync = new RouteSync(new SyncParams(USER, "marker"));

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        GlobalApplication.appContext = app;
        SolvevelManager.initContext(app);
        standIn = LocalServer.standIn(app);
        set(AccountApi.class, "instance", null);
        set(LoginManager.class, "instance", null);
        LoginManager.getInstance().logout();
        set(PoiDatabase.class, "instance", null);
        PoiDatabase.userSuffix = "";
        new File(StoragePaths.getEdbfDir(), "mark_point").delete();
        marks = PoiDatabase.getInstance();
        // PoiDbAccess keeps the store and context it saw first; give it this test's.
        set(PoiDbAccess.class, "poiDb", marks);
        set(PoiDbAccess.class, "appContext", app);
        VersionSettingsStore.putString("marker", "");
        marks.open(app);
    }

    @After
    public void tearDown() {
        marks.release();
        standIn.stop();
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static PoiExtra mark(String uid, int status) {
        PoiExtra m = new PoiExtra();
        m.setUid(uid);
        m.setName("公司");
        m.setType(status);
        m.location = new GeoPoint(9216000 * 40, 9216000 * 116);
        m.province = "中关村";
        m.updateTime = 1700000000500L;
        return m;
    }

    private PoiExtra stored(String uid) {
        for (Object o : marks.queryMarksByStatus(0xFF, false).getRoutes()) {
            if (uid.equals(((PoiExtra) o).getUid())) {
                return (PoiExtra) o;
            }
        }
        return null;
    }

    private void runAll() {
        for (Object o : sync.collect()) {
            PoiRequest r = (PoiRequest) o;
            if (r.getMode() == 4) {
                sync.sync(r, USER);
            } else if (r.getMode() == 3) {
                sync.delete(r, USER);
            } else {
                sync.mark(r, USER);
            }
        }
    }

    /** The same mark as another device of the account sends it. */
    private static MarkerSync fromAnotherDevice(String uid) {
        PoiItem item = new PoiItem();
        item.setInfoId(uid);
        item.setName("旧公司");
        item.setLocation(new GeoPoint(9216000 * 40, 9216000 * 116));
        return new MarkerSync(new ArrayList<PoiItem>(List.of(item)), 1);
    }

    @Test
    public void newMarkIsUploadedAndTheAccountsListKept() throws Exception {
        LoginManager.getInstance().login(USER, null, "uu1234");
        marks.saveMark(mark("m-1", 2));
        PoiExtra gone = mark("m-9", 1);
        gone.setName("旧公司");
        marks.saveMark(gone);
        // Another device of the account deleted m-9.
        assertTrue(fromAnotherDevice("m-9").updateMarker(0).isSuccess());
        assertTrue(fromAnotherDevice("m-9").deleteMarker(0).isSuccess());

        runAll();

        PoiExtra back = stored("m-1");
        assertEquals(1, back.getType());
        assertEquals("公司", back.getName());
        assertEquals(40 * 9216000, back.location.getLatitude());
        assertEquals(116 * 9216000, back.location.getLongitude());
        assertEquals("中关村", back.province);
        assertEquals(1700000000500L, back.updateTime);
        assertEquals(null, stored("m-9"));
        assertTrue(marks.getUpdateTime() > System.currentTimeMillis() / 1000.0 - 60);
        assertEquals("", VersionSettingsStore.getString("marker"));
    }

    /** A refused page (a 500, which the stand-in never answers) leaves everything as it was. */
    @Test
    public void refusedPageKeepsLocalMarksAndTheResumePoint() throws Exception {
        marks.saveMark(mark("m-1", 1));
        try (LocalServer refusing = new LocalServer()) {
            refusing.takeOverConfiguredServers();
            refusing.answer(500, "{\"message\":\"down\"}");

            runAll();

            assertEquals(1, stored("m-1").getType());
            assertEquals(0.0, marks.getUpdateTime(), 0);
            List<LocalServer.Request> seen = refusing.requests();
            assertEquals("GET", seen.get(seen.size() - 1).method);
        }
    }

    @Test
    public void deletedMarkLeavesOnlyWhenTheServerIsReached() throws Exception {
        marks.saveMark(mark("m-1", 8));

        ArrayList<?> jobs = sync.collect();
        MarkerSync delete = (MarkerSync) jobs.get(0);
        assertEquals(3, delete.getMode());
        // Logged out, the stand-in refuses the request (403).
        sync.delete(delete, USER);
        assertEquals(8, stored("m-1").getType());

        LoginManager.getInstance().login(USER, null, "uu1234");
        sync.delete(delete, USER);

        assertEquals(null, stored("m-1"));
    }
}
