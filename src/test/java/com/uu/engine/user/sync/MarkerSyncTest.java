package com.uu.engine.user.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.util.GeoPoint;
import com.uu.app.service.VersionSettingsStore;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.favorites.marker.MarkerSync;
import com.uu.engine.user.favorites.marker.db.PoiDatabase;
import com.uu.engine.user.favorites.marker.db.PoiDbAccess;
import com.uu.engine.user.poi.PoiRequest;
import com.uu.model.PoiExtra;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import testsupport.LocalServer;

/** Mark points are uploaded to the collect server and the server's list is written back. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class MarkerSyncTest {

    private static final String PAGE = "{\"markers\":[{\"infoid\":\"m-1\",\"name\":\"公司\",\"lon\":116.0,"
            + "\"lat\":40.0,\"address\":\"中关村\",\"infotype\":\"工作\",\"time\":1700000000.5}],"
            + "\"deleted\":[\"m-9\"],\"timestamp\":1700000001}";

    /** Logged out: the sync runs for the store's anonymous user "". */
    private static final String USER = "";

    private LocalServer server;
    private PoiDatabase marks;
    private final RouteSync sync = new RouteSync(new SyncParams(USER, "marker"));

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        GlobalApplication.appContext = app;
        SolvevelManager.initContext(app);
        server = new LocalServer();
        server.takeOverConfiguredServers();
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
        server.close();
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

    @Test
    public void newMarkIsUploadedAndTheServerListKept() throws Exception {
        marks.saveMark(mark("m-1", 2));
        PoiExtra gone = mark("m-9", 1);
        gone.setName("旧公司");
        marks.saveMark(gone);
        server.answer(200, PAGE);

        runAll();

        LocalServer.Request up = server.requests().get(0);
        assertEquals("PUT", up.method);
        assertTrue(up.uri, up.uri.endsWith("/favorites/markers/m-1"));
        JSONObject body = new JSONObject(up.body);
        assertEquals("公司", body.getString("name"));
        assertEquals(116.0, body.getDouble("lon"), 1e-9);
        assertEquals(1700000000.5, body.getDouble("time"), 1e-6);
        PoiExtra back = stored("m-1");
        assertEquals(1, back.getType());
        assertEquals(40 * 9216000, back.location.getLatitude());
        assertEquals(marks.getPoiGroupByName("工作").getIndex(), back.grade);
        assertEquals(null, stored("m-9"));
        assertEquals(1700000001.0, marks.getUpdateTime(), 0);
        assertEquals("", VersionSettingsStore.getString("marker"));
    }

    @Test
    public void refusedPageKeepsLocalMarksAndTheResumePoint() {
        marks.saveMark(mark("m-1", 1));
        server.answer(500, "{\"message\":\"down\"}");

        runAll();

        assertEquals(1, stored("m-1").getType());
        assertEquals(0.0, marks.getUpdateTime(), 0);
        List<LocalServer.Request> seen = server.requests();
        assertEquals("GET", seen.get(seen.size() - 1).method);
    }

    @Test
    public void deletedMarkLeavesOnlyWhenTheServerIsReached() {
        marks.saveMark(mark("m-1", 8));
        server.answer(403, "{\"message\":\"forbidden\"}");

        ArrayList<?> jobs = sync.collect();
        MarkerSync delete = (MarkerSync) jobs.get(0);
        assertEquals(3, delete.getMode());
        sync.delete(delete, USER);
        assertEquals(8, stored("m-1").getType());

        server.answer(200, "{}");
        sync.delete(delete, USER);

        assertEquals("DELETE", server.requests().get(0).method);
        assertEquals(null, stored("m-1"));
    }
}
