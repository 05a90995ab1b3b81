package com.uu.engine.user.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.favorite.store.HistoryDestStore;
import com.uu.engine.user.favorites.marker.db.PoiDatabase;
import com.uu.engine.user.place.PlaceManager;
import com.uu.engine.user.places.model.TripRecord;
import com.uu.model.PoiDetail;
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

/** Mark points, history destinations and favourite places are stored and read back. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class FavouriteStoresTest {

    private static final int ACTIVE = 55;

    private Application app;
    private PoiDatabase marks;
    private HistoryDestStore history;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        GlobalApplication.appContext = app;
        clear(LoginManager.class);
        LoginManager.getInstance().logout();
        clear(PoiDatabase.class);
        clear(HistoryDestStore.class);
        clear(PlaceManager.class);
        PoiDatabase.userSuffix = "";
        HistoryDestStore.userDir = "";
        for (String name : new String[] {"mark_point", "history_dest", "ncplaces"}) {
            new File(StoragePaths.getEdbfDir(), name).delete();
        }
        marks = PoiDatabase.getInstance();
        marks.open(app);
        history = HistoryDestStore.getInstance();
        history.open(app);
    }

    @After
    public void tearDown() {
        marks.release();
        history.close();
    }

    private static void clear(Class<?> type) throws Exception {
        Field f = type.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static PoiExtra mark(String uid, String name, int lon, int lat, int group) {
        PoiExtra m = new PoiExtra();
        m.setUid(uid);
        m.setName(name);
        m.setType(1);
        m.grade = group;
        m.location = new GeoPoint(lat, lon);
        m.province = "长安街1号";
        m.city = "100000";
        m.districtCode = "010-1234";
        m.updateTime = 1700000000000L;
        return m;
    }

    private static PoiDetail dest(String uid, String name, int lon, int lat, long time) {
        PoiDetail d = new PoiDetail();
        d.setUid(uid);
        d.setName(name);
        d.location = new GeoPoint(lat, lon);
        d.setCity("海淀区中关村");
        d.setDescription("好");
        d.updateTime = time;
        return d;
    }

    private List<?> markList() {
        return marks.queryMarksByStatus(ACTIVE, true).getRoutes();
    }

    private List<?> destList() {
        return history.queryAll().getItems();
    }

    @Test
    public void markPointIsReadBack() {
        assertTrue(marks.saveMark(mark("m-1", "公司", 116400000, 39900000, 2)));

        PoiExtra back = (PoiExtra) markList().get(0);
        assertEquals("m-1", back.getUid());
        assertEquals("公司", back.getName());
        assertEquals(116400000, back.location.getLongitude());
        assertEquals(39900000, back.location.getLatitude());
        assertEquals(2, back.grade);
        assertEquals("长安街1号", back.province);
        assertEquals("010-1234", back.districtCode);
        assertEquals(1700000000000L, back.updateTime);
    }

    @Test
    public void markPointSavedTwiceIsOneEditedRow() {
        marks.saveMark(mark("m-1", "公司", 116400000, 39900000, 2));
        PoiExtra again = mark("m-1", "公司", 116400000, 39900000, 2);
        again.province = "新地址";

        assertTrue(marks.saveMark(again));

        assertEquals(1, marks.countMarks());
        PoiExtra back = (PoiExtra) markList().get(0);
        assertEquals(4, back.getType());
        assertEquals("新地址", back.province);
        assertTrue(marks.isDuplicateMark(mark("m-2", "公司", 116400000, 39900000, 1)));
        assertFalse(marks.isDuplicateMark(mark("m-1", "公司", 116400000, 39900000, 2)));
    }

    @Test
    public void deletedMarkPointIsGone() {
        marks.saveMark(mark("m-1", "公司", 116400000, 39900000, 2));
        marks.saveMark(mark("m-2", "家", 116300000, 39800000, 1));

        assertTrue(marks.deleteMark(mark("m-1", "公司", 116400000, 39900000, 2)));

        assertEquals(1, marks.countMarks());
        assertEquals("m-2", ((PoiExtra) markList().get(0)).getUid());
    }

    @Test
    public void syncedMarkStatusFollowsTheServer() {
        marks.saveMark(mark("m-1", "公司", 116400000, 39900000, 2));
        PoiExtra uploaded = mark("m-1", "公司", 116400000, 39900000, 2);
        uploaded.setType(2);
        marks.updateMarkStatus(uploaded);

        // A point that is new on this device (status 2) and acknowledged by the server is removed.
        assertTrue(marks.syncMarkStatus(uploaded));

        assertEquals(0, marks.countMarks());
    }

    @Test
    public void markPointSavedIntoAnotherGroupMovesThere() {
        marks.saveMark(mark("m-1", "公司", 116400000, 39900000, 2));

        assertTrue(marks.saveMark(mark("m-1", "公司", 116400000, 39900000, 3)));

        assertEquals(1, marks.countMarks());
        PoiExtra back = (PoiExtra) markList().get(0);
        assertEquals(3, back.grade);
        assertEquals(4, back.getType());
    }

    @Test
    public void marksKeepTheNewestThousandWhenLoggedIn() {
        new File(StoragePaths.getEdbfDir(), "u1/mark_point").delete();
        marks.switchUser("u1");
        marks.open(app);
        for (int i = 0; i < 1003; i++) {
            PoiExtra m = mark("m-" + i, "点" + i, 116000000 + i * 1000, 39900000, 1);
            m.updateTime += i;
            marks.saveMark(m);
        }

        assertEquals(1000, marks.countByStatus(ACTIVE));
        assertEquals(1003, marks.countMarks());
    }

    @Test
    public void historyDestinationIsReadBack() {
        assertTrue(history.saveRecord(dest("d-1", "清华大学", 116326000, 40003000, 1000L)));

        PoiDetail back = (PoiDetail) destList().get(0);
        assertEquals("d-1", back.getUid());
        assertEquals("清华大学", back.getName());
        assertEquals(116326000, back.location.getLongitude());
        assertEquals(40003000, back.location.getLatitude());
        assertEquals("海淀区中关村", back.getCity());
        assertEquals(2, back.getType());
        assertEquals(1000L, back.updateTime);
    }

    @Test
    public void revisitedDestinationMovesToTheTop() {
        history.saveRecord(dest("d-1", "清华大学", 116326000, 40003000, 1000L));
        history.saveRecord(dest("d-2", "北京大学", 116310000, 39992000, 2000L));

        history.saveRecord(dest("d-1", "清华大学", 116326000, 40003000, 3000L));

        List<?> all = destList();
        assertEquals(2, all.size());
        PoiDetail top = (PoiDetail) all.get(0);
        assertEquals("清华大学", top.getName());
        assertEquals(4, top.getType());
        assertEquals(3000L, top.updateTime);
    }

    @Test
    public void historyKeepsTheNewestHundredWhenLoggedOut() {
        for (int i = 0; i < 101; i++) {
            history.saveRecord(dest("d-" + i, "地点" + i, 116000000 + i * 1000, 40000000, 1000L + i));
        }

        List<?> all = destList();
        assertEquals(100, all.size());
        assertEquals("地点100", ((PoiDetail) all.get(0)).getName());
        assertEquals("地点1", ((PoiDetail) all.get(99)).getName());
    }

    @Test
    public void nearbyRevisitUpdatesTheStoredDestination() {
        history.saveRecord(dest("d-1", "清华大学", 116326000, 40003000, 1000L));

        assertTrue(history.saveRecord(dest("d-1", "清华大学", 116326050, 40002950, 3000L)));

        List<?> all = destList();
        assertEquals(1, all.size());
        PoiDetail back = (PoiDetail) all.get(0);
        assertEquals(4, back.getType());
        assertEquals(3000L, back.updateTime);
    }

    @Test
    public void historyKeepsTheNewestHundredWhenLoggedIn() {
        new File(StoragePaths.getEdbfDir(), "u1/history_dest").delete();
        history.switchUser("u1");
        history.open(app);
        for (int i = 0; i < 103; i++) {
            history.saveRecord(dest("d-" + i, "地点" + i, 116000000 + i * 1000, 40000000, 1000L + i));
        }

        List<?> kept = history.queryByStatus(ACTIVE).getItems();
        assertEquals(100, kept.size());
        assertEquals("地点102", ((PoiDetail) kept.get(0)).getName());
        assertEquals("地点3", ((PoiDetail) kept.get(99)).getName());
    }

    @Test
    public void deletedDestinationIsGone() {
        history.saveRecord(dest("d-1", "清华大学", 116326000, 40003000, 1000L));

        assertTrue(history.deleteRecord(dest("d-1", "清华大学", 116326000, 40003000, 1000L)));

        assertTrue(destList().isEmpty());
    }

    @Test
    public void favouritePlaceIsReadBackAndEdited() {
        PlaceManager places = PlaceManager.getInstance();
        assertTrue(places.addPlace(PlaceManager.TYPE_HOME, "家", "回龙观", 116300000, 40070000));

        assertTrue(places.updatePlace(PlaceManager.TYPE_HOME, "新家", null, 116310000, 40080000));

        ArrayList<?> all = places.getPlaces();
        assertEquals(1, all.size());
        TripRecord home = (TripRecord) all.get(0);
        assertEquals(PlaceManager.TYPE_HOME, home.getType());
        assertEquals("新家", home.getName());
        assertEquals("", home.getDescription());
        assertEquals(116310000, home.getLongitude());
        assertEquals(40080000, home.getLatitude());
    }

    @Test
    public void secondHomeAndIncompletePlacesAreRefused() {
        PlaceManager places = PlaceManager.getInstance();
        places.addPlace(PlaceManager.TYPE_HOME, "家", "回龙观", 116300000, 40070000);

        assertFalse(places.addPlace(PlaceManager.TYPE_HOME, "另一个家", "", 116000000, 40000000));
        assertFalse(places.addPlace(PlaceManager.TYPE_COMPANY, "", "", 116000000, 40000000));
        assertFalse(places.addPlace(PlaceManager.TYPE_COMPANY, "公司", "", 0, 40000000));
        assertFalse(places.addPlace(9, "别处", "", 116000000, 40000000));
        for (int i = 0; i < 3; i++) {
            assertTrue(places.addPlace(PlaceManager.TYPE_OTHER, "常去" + i, "", 116000000 + i, 40000000));
        }
        assertFalse(places.addPlace(PlaceManager.TYPE_OTHER, "常去3", "", 116000009, 40000000));
        assertEquals(4, places.getPlaces().size());
    }

    @Test
    public void deletedPlaceLeavesTheListAndFreesItsType() {
        PlaceManager places = PlaceManager.getInstance();
        places.addPlace(PlaceManager.TYPE_COMPANY, "公司", "中关村", 116300000, 39980000);

        assertTrue(places.markDeleted(PlaceManager.TYPE_COMPANY));

        assertTrue(places.getPlaces().isEmpty());
        assertFalse(places.markDeleted(PlaceManager.TYPE_HOME));
        assertTrue(places.addPlace(PlaceManager.TYPE_COMPANY, "新公司", "望京", 116470000, 39990000));
        assertEquals("新公司", ((TripRecord) places.getPlaces().get(0)).getName());
    }

    @Test
    public void homeAddedAfterADeleteIsTheOnlyHomeAfterAnEdit() {
        PlaceManager places = PlaceManager.getInstance();
        places.addPlace(PlaceManager.TYPE_HOME, "家", "回龙观", 116300000, 40070000);
        places.markDeleted(PlaceManager.TYPE_HOME);
        assertTrue(places.addPlace(PlaceManager.TYPE_HOME, "新家", "望京", 116470000, 39990000));

        assertTrue(places.updatePlace(PlaceManager.TYPE_HOME, "新家", "望京西", 116470000, 39990000));

        ArrayList<?> all = places.getPlaces();
        assertEquals(1, all.size());
        assertEquals("望京西", ((TripRecord) all.get(0)).getDescription());
    }
}
