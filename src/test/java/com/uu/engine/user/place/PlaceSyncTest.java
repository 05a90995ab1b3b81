package com.uu.engine.user.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.solvevel.android.SolvevelManager;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.places.model.TripRecord;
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

/** Home and company places are synced with the collect server. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class PlaceSyncTest {

    private LocalServer server;
    private PlaceManager places;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        GlobalApplication.appContext = app;
        SolvevelManager.initContext(app);
        server = new LocalServer();
        server.takeOverConfiguredServers();
        clear(LoginManager.class);
        // Logged out, so edits queue no background sync; the test runs the sync itself.
        LoginManager.getInstance().logout();
        clear(PlaceManager.class);
        new File(StoragePaths.getEdbfDir(), "ncplaces").delete();
        places = PlaceManager.getInstance();
        places.addPlace(PlaceManager.TYPE_HOME, "家", "回龙观", 9216000 * 116, 9216000 * 40);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static void clear(Class<?> type) throws Exception {
        Field f = type.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private void sync() {
        new ReloadTask(places, "u100").run();
    }

    private List<?> stored() {
        places.lock.lock();
        try {
            places.store.reopen();
            return new ArrayList<Object>(places.store.getAll());
        } finally {
            places.store.close();
            places.lock.unlock();
        }
    }

    @Test
    public void newHomeIsUploadedAndServerCopyKept() throws Exception {
        server.answer(200, "{\"name\":\"家\",\"lon\":116.5,\"lat\":40.0,\"address\":\"回龙观东\",\"created_time\":5.0}");

        sync();

        LocalServer.Request up = server.requests().get(0);
        assertEquals("PUT", up.method);
        assertTrue(up.uri, up.uri.endsWith("/place/home"));
        JSONObject body = new JSONObject(up.body);
        assertEquals("家", body.getString("name"));
        assertEquals(116.0, body.getDouble("lon"), 1e-9);
        assertEquals(40.0, body.getDouble("lat"), 1e-9);
        TripRecord home = (TripRecord) places.getPlaces().get(0);
        assertEquals("回龙观东", home.getDescription());
        assertEquals((int) (116.5 * 9216000), home.getY());
        assertEquals(1, home.getLevel());
    }

    @Test
    public void refusedUploadKeepsTheHomeForTheNextSync() {
        server.answer(500, "{\"message\":\"down\"}");

        sync();

        assertEquals(1, server.requests().size());
        TripRecord home = (TripRecord) places.getPlaces().get(0);
        assertEquals(2, home.getLevel());
        assertEquals("家", home.getUrl());
    }

    @Test
    public void deletedHomeIsRemovedOnceTheServerConfirms() {
        server.answer(204, "");
        sync();
        places.markDeleted(PlaceManager.TYPE_HOME);
        assertEquals(1, stored().size());

        sync();

        assertTrue(server.requests().toString(), server.requests().toString().contains("DELETE "));
        assertTrue(stored().isEmpty());
    }

    @Test
    public void homeAddedAgainAfterADeleteSurvivesTheSync() {
        server.answer(204, "");
        sync();
        places.markDeleted(PlaceManager.TYPE_HOME);
        assertTrue(places.addPlace(PlaceManager.TYPE_HOME, "新家", "望京", 9216000 * 117, 9216000 * 40));

        sync();

        List<?> left = stored();
        assertEquals(1, left.size());
        assertEquals("新家", ((TripRecord) left.get(0)).getUrl());
    }
}
