package com.uu.engine.user.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.solvevel.android.SolvevelManager;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.account.AccountApi;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.account.UserSessionManager;
import com.uu.engine.user.places.model.TripRecord;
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

/** Home and company places are synced with the collect server (the stand-in). */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class PlaceSyncTest {

    private StandInServer server;
    private PlaceManager places;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        GlobalApplication.appContext = app;
        SolvevelManager.initContext(app);
        server = LocalServer.standIn(app);
        clear(LoginManager.class);
        clear(AccountApi.class);
        // Logged out, so edits queue no background sync; the test runs the sync itself with the
        // token that a login of the stand-in's account gave.
        LoginManager.getInstance().logout();
        new UserSessionManager().setInfo("access_token",
                AccountApi.getInstance().loginByPassword("20000001", null, "uu1234").getContact().getAccessToken());
        clear(PlaceManager.class);
        new File(StoragePaths.getEdbfDir(), "ncplaces").delete();
        places = PlaceManager.getInstance();
        places.addPlace(PlaceManager.TYPE_HOME, "家", "回龙观", 9216000 * 116, 9216000 * 40);
    }

    @After
    public void tearDown() {
        server.stop();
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
    public void newHomeIsUploadedAndServerCopyKept() {
        sync();

        TripRecord onServer = new TripRecord();
        onServer.setType(PlaceManager.TYPE_HOME);
        assertTrue(new PlaceService().fetchPlace(onServer).isSuccess());
        assertEquals("家", onServer.getName());
        assertEquals("回龙观", onServer.getDescription());
        assertEquals(9216000 * 116, onServer.getLongitude());
        TripRecord home = (TripRecord) places.getPlaces().get(0);
        assertEquals(1, home.getStatus());
    }

    @Test
    public void refusedUploadKeepsTheHomeForTheNextSync() throws Exception {
        try (LocalServer refusing = new LocalServer()) {
            refusing.takeOverConfiguredServers();
            refusing.answer(500, "{\"message\":\"down\"}");

            sync();

            assertEquals(1, refusing.requests().size());
        }
        TripRecord home = (TripRecord) places.getPlaces().get(0);
        assertEquals(2, home.getStatus());
        assertEquals("家", home.getName());
    }

    @Test
    public void deletedHomeIsRemovedOnceTheServerConfirms() {
        sync();
        places.markDeleted(PlaceManager.TYPE_HOME);
        assertEquals(1, stored().size());

        sync();

        assertTrue(stored().isEmpty());
        TripRecord onServer = new TripRecord();
        onServer.setType(PlaceManager.TYPE_HOME);
        assertFalse(new PlaceService().fetchPlace(onServer).isSuccess());
    }

    @Test
    public void homeAddedAgainAfterADeleteSurvivesTheSync() {
        sync();
        places.markDeleted(PlaceManager.TYPE_HOME);
        assertTrue(places.addPlace(PlaceManager.TYPE_HOME, "新家", "望京", 9216000 * 117, 9216000 * 40));

        sync();

        List<?> left = stored();
        assertEquals(1, left.size());
        assertEquals("新家", ((TripRecord) left.get(0)).getName());
    }
}
