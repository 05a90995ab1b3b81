package com.uu.uueeye.uicell;

import static com.uu.uueeye.uicell.MapScreensTest.myUU;
import static com.uu.uueeye.uicell.MapScreensTest.open;
import static com.uu.uueeye.uicell.MapScreensTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.compat.Compatibility;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import com.solvevel.android.location.GpsProvider;
import com.solvevel.android.location.ProviderHub;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.alert.RouteFacade;
import com.uu.engine.d.geo.LocationHolder;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.eeye.db.UserEeyeRepository;
import com.uu.engine.user.track.db.TrackPointStore;
import com.uu.model.PoiRecord;
import com.uu.model.RankedPoi;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.user.CellUserDetailInfo;
import com.uu.uueeye.uicell.user.CellUserLogin;
import com.uu.uueeye.uicell.user.CellUserMyUU;
import com.uu.uueeye.uicell.user.Steps;

import server.StandInServer;
import testsupport.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The map screens behind My UU's collections and the electronic eye map, opened as the user reaches them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MoreMapScreensTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        MapScreensTest.reset();
        endGpsStatus();
    }

    /** Android keeps GpsStatus for apps that target R or lower (this one targets 19). */
    static void allowGpsStatus() {
        Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.<Long>emptySet(),
                Collections.singleton(LocationManager.BLOCK_GPS_STATUS_USAGE)));
        gpsStatusAllowed = true;
    }

    static void endGpsStatus() throws Exception {
        if (gpsStatusAllowed) {
            satellites(null);
            Compatibility.clearOverrides();
            gpsStatusAllowed = false;
        }
    }

    private static boolean gpsStatusAllowed;
    private static int drives;
    private static long fixNanos;

    /** The phone's GPS reports the car at lat, lon (degrees), heading north. */
    static void gpsFix(double lat, double lon) throws Exception {
        gpsFix(lat, lon, 0f);
    }

    /** The phone's GPS reports the car at lat, lon (degrees), heading the given way at 10 m/s. */
    static void gpsFix(double lat, double lon, float heading) throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(8f);
        fix.setBearing(heading);
        fix.setSpeed(10f);
        fix.setTime(System.currentTimeMillis());
        // A fix every 2.5 s: the system hands the program a fix only a second (the minimum time
        // it asks for) after the last, and its service, with that fix, outlives a test.
        fixNanos += 2500000000L;
        fix.setElapsedRealtimeNanos(fixNanos);
        // Three satellites take part in the fix, the fewest the program takes a GPS fix from.
        GnssStatus.Builder used = new GnssStatus.Builder();
        for (int i = 1; i <= 3; i++) {
            used.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30f, 45f, 90f, true, true, true,
                    false, 0f, false, 0f);
        }
        satellites(used.build());
        // The system service the program listens to: it keeps the one of its first start.
        Field system = GpsProvider.class.getDeclaredField("locationManager");
        system.setAccessible(true);
        shadowOf((LocationManager) system.get(ProviderHub.gpsProvider)).simulateLocation(fix);
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The satellites the system reports with its next GpsStatus (the last ones it saw). */
    static void satellites(GnssStatus status) throws Exception {
        Field last = Class.forName("android.location.LocationManager$GpsStatusTransport")
                .getDeclaredField("sGnssStatus");
        last.setAccessible(true);
        last.set(null, status);
    }

    /** Starts the program with no demo guidance left running by an earlier test. */
    static CellMainActivity main() throws Exception {
        RouteFacade.finishGuidance();
        return MapScreensTest.main();
    }

    /** Opens the electronic eye map from the main screen's tile. */
    static ActivityController<CellEeyeMap> openEeyeMap(CellMainActivity main) {
        allowGpsStatus();
        return Robolectric.buildActivity(CellEeyeMap.class,
                Steps.click(main, R.id.main_view_tile_6_layout)).setup();
    }

    /**
     * Adds an electronic eye as the user does while driving: the eye map from the main screen, a
     * GPS fix, the add button and the 60 km/h speed limit camera.
     */
    static CellEeyeMap addEeye(CellMainActivity main) throws Exception {
        ActivityController<CellEeyeMap> eyeMap = openEeyeMap(main);
        CellEeyeMap map = eyeMap.get();
        // The eyes file outlives a test here, as it does the program: each test drives elsewhere.
        double lat = 39.9 + 0.01 * ++drives;
        for (int i = 10; i >= 0; i--) {
            gpsFix(lat - i * 0.00001, 116.4);
        }
        assertTrue(map.findViewById(R.id.close_eye_h).performClick());
        Intent intent = shadowOf(map).getNextStartedActivity();
        assertEquals(CellAddUueeye.class.getName(), intent.getComponent().getClassName());
        eyeMap.pause();
        ActivityController<CellAddUueeye> adding = Robolectric.buildActivity(CellAddUueeye.class, intent).setup();
        GridView types = (GridView) adding.get().findViewById(R.id.gvMessageList);
        shadowOf(types).populateItems();
        assertTrue(types.performItemClick(types.getChildAt(5), 5, 5));
        assertTrue(ShadowToast.getTextOfLatestToast(), adding.get().isFinishing());
        // The finished screen goes and the eye map is on top again.
        adding.pause().stop().destroy();
        eyeMap.resume();
        return map;
    }

    /** Opens My UU's eye collection from the main screen once its list shows the eyes. */
    static CellCollectionEeyeViewPager eeyes(CellMainActivity main, ListView[] list) throws Exception {
        CellUserMyUU myuu = open(main, R.id.layout_user, CellUserMyUU.class);
        CellCollectionEeyeViewPager eeyes = open(myuu, R.id.cell_user_page_extra_row, CellCollectionEeyeViewPager.class);
        list[0] = (ListView) eeyes.findViewById(R.id.my_add_eeye_list_view);
        for (int i = 0; i < 100 && (list[0].getAdapter() == null || list[0].getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(list[0]).populateItems();
        return eeyes;
    }

    /** Adds an electronic eye, then taps it in My UU's eye collection. */
    static CellCollectionEeyeMap eeyeMap() throws Exception {
        CellMainActivity main = main();
        addEeye(main);
        ListView[] list = new ListView[1];
        CellCollectionEeyeViewPager eeyes = eeyes(main, list);
        assertTrue(list[0].performItemClick(list[0].getChildAt(0), 0, 0));
        return started(eeyes, CellCollectionEeyeMap.class);
    }

    @Test
    public void eeyeCollectionOpensEeyeMap() throws Exception {
        CellCollectionEeyeMap map = eeyeMap();
        assertNotNull(map.findViewById(R.id.bottom_eeye_btn_bar));
        // Each side button is labelled for what it does: the add tool, and back to the list.
        View add = map.findViewById(R.id.bottom_eeye_bar_del_btn);
        assertEquals("Add an eye here", add.getContentDescription());
        add.performClick();
        assertEquals(View.VISIBLE, map.findViewById(R.id.overlao_container).getVisibility());
        assertEquals("Back to the list", map.findViewById(R.id.bottom_eeye_bar_edit_btn).getContentDescription());
        map.findViewById(R.id.head_text_save).performClick();
        assertTrue(map.isFinishing());
    }

    /** Long-presses the newest eye in My UU's eye collection and takes its action (0 edit, 1 delete). */
    private static CellCollectionEeyeViewPager eeyeAction(CellMainActivity main, int action) throws Exception {
        ListView[] list = new ListView[1];
        CellCollectionEeyeViewPager eeyes = eeyes(main, list);
        list[0].getOnItemLongClickListener().onItemLongClick(list[0], list[0].getChildAt(0), 0, 0);
        ListView actions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        shadowOf(actions).populateItems();
        assertTrue(actions.performItemClick(actions.getChildAt(action), action, action));
        return eeyes;
    }

    /** Edited from the list, the eye shows its own kind in the editor and keeps it when saved. */
    @Test
    public void eeyeEditedFromTheListKeepsItsKind() throws Exception {
        CellMainActivity main = main();
        addEeye(main);
        CellCollectionEeyeViewPager eeyes = eeyeAction(main, 0);
        Intent editing = Steps.started(eeyes);
        CellUueeyeContent content = Steps.open(editing, CellUueeyeContent.class);
        assertEquals("Speed limit 60", ((TextView) content.findViewById(R.id.typeName)).getText().toString());
        content.findViewById(R.id.headRightExit).performClick();
        shadowOf(eeyes).receiveResult(editing, Activity.RESULT_OK, shadowOf(content).getResultIntent());
        assertEquals(4, ((RankedPoi) UserEeyeRepository.getInstance().queryEeyes(2, 55).get(0)).getRank());
    }

    /** Logs in on My UU's login screen and waits until the eyes are synced with the account. */
    private static void logIn(CellMainActivity main) throws Exception {
        CellUserLogin login = open(open(main, R.id.layout_user, CellUserMyUU.class), R.id.cell_user_page_header, CellUserLogin.class);
        ((EditText) login.findViewById(R.id.cell_user_login_account)).setText("20000001");
        ((EditText) login.findViewById(R.id.cell_user_login_password)).setText("uu1234");
        login.findViewById(R.id.cell_user_register_button).performClick();
        await(() -> UserEeyeRepository.getInstance().getLastUpdateTime(2) > 0);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.call());
    }

    /** Deleted from the list while logged in, the eye leaves the account: it is not back after the data is cleared. */
    @Test
    public void eeyeDeletedLoggedInLeavesTheAccount() throws Exception {
        CellMainActivity main = main();
        StandInServer standIn = LocalServer.standIn(main.getApplication());
        try {
            logIn(main);
            addEeye(main);
            await(() -> UserEeyeRepository.getInstance().queryEeyes(2, 1).size() == 1);
            eeyeAction(main, 1);
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
            assertEquals("Camera deleted", ShadowToast.getTextOfLatestToast());
            await(() -> UserEeyeRepository.getInstance().queryEeyes(2, 63).isEmpty());
            // Logged out, the account's data cleared from the phone, and logged in again.
            open(open(main, R.id.layout_user, CellUserMyUU.class), R.id.cell_user_page_header, CellUserDetailInfo.class)
                    .findViewById(R.id.m_save_button).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_cancel).performClick();
            Steps.end();
            for (File f : new File(StoragePaths.getEdbfDir(), "20000001").listFiles()) {
                f.delete();
            }
            main = main();
            logIn(main);
            assertEquals(0, UserEeyeRepository.getInstance().countEeyes());
        } finally {
            standIn.stop();
        }
    }

    @Test
    public void eeyeMapAddStoresTheEeye() throws Exception {
        addEeye(main());
        // The newest eye comes first.
        RankedPoi eye = (RankedPoi) UserEeyeRepository.getInstance().queryEeyes(2, 55).get(0);
        assertEquals("限速60公里", eye.getName());
        assertEquals(4, eye.getRank());
        assertEquals(60, eye.getSubRank());
        assertEquals(32, eye.getUid().length());
    }

    /** Taps the added eye's bubble on the collection map, which opens its details. */
    static CellUueeyeContent eeyeContent() throws Exception {
        CellCollectionEeyeMap map = eeyeMap();
        for (int i = 0; i < 100 && map.mapView.getPopupOverlay() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("no bubble over the eye", map.mapView.getPopupOverlay());
        // The bubble's text reports action 4 to the map's popup callback.
        map.popupCallback.onItemClick(4);
        return started(map, CellUueeyeContent.class);
    }

    @Test
    public void eeyeBubbleOpensEeyeContent() throws Exception {
        CellUueeyeContent content = eeyeContent();
        assertEquals("限速60公里", ((EditText) content.findViewById(R.id.eyeNameEdit)).getText().toString());
        assertEquals(content.getResources().getStringArray(R.array.editeeyetype)[8],
                ((TextView) content.findViewById(R.id.typeName)).getText().toString());
        content.findViewById(R.id.headRightExit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(content).getResultCode());
        assertTrue(content.isFinishing());
    }

    /** The added eye's details show where it stands to five decimal places (about a metre). */
    @Test
    public void eeyeContentShowsTheEeyesPlace() throws Exception {
        CellUueeyeContent content = eeyeContent();
        RankedPoi eye = (RankedPoi) UserEeyeRepository.getInstance().queryEeyes(2, 55).get(0);
        assertEquals(String.format("\u5317\u7eac  %.5f\u00b0", eye.location.getLatitude() / 2560f / 3600f),
                ((TextView) content.findViewById(R.id.latitudeView)).getText().toString());
        assertEquals(String.format("\u4e1c\u7ecf  %.5f\u00b0", eye.location.getLongitude() / 2560f / 3600f),
                ((TextView) content.findViewById(R.id.longitudeView)).getText().toString());
    }

    @Test
    public void eeyeContentOpensTypeList() throws Exception {
        CellEeyeList types = open(eeyeContent(), R.id.typeLayout, CellEeyeList.class);
        ListView list = (ListView) types.findViewById(R.id.list_eeyelist);
        // Kinds 1, 8 and 11, each by its own name.
        assertEquals(Arrays.asList("Red light camera", "Mobile speed camera", "Violation camera"),
                SearchResultScreensTest.rows(types, R.id.list_eeyelist).subList(0, 3));
        shadowOf(list).populateItems();
        assertTrue(list.performItemClick(list.getChildAt(1), 1, 1));
        assertEquals(8, shadowOf(types).getResultIntent().getIntExtra("type", 0));
        assertTrue(types.isFinishing());
    }

    /** Stores one track as recording does and opens My UU's track list on it. */
    private ListView trackList(CellCollectionMyTrack[] tracks) throws Exception {
        CellUserMyUU myuu = myUU();
        LocationHolder point = new LocationHolder();
        point.setLocation(new GeoPoint(399000000, 1163900000));
        ArrayList<LocationHolder> points = new ArrayList<LocationHolder>();
        points.add(point);
        PoiRecord track = new PoiRecord();
        track.setUid("track1");
        track.setName("Track");
        track.setType(1);
        track.setPageSize(1);
        track.setTotal(100);
        track.setStartTime(System.currentTimeMillis() / 1000.0);
        track.setTimestamp(600);
        track.setItems(points);
        TrackPointStore.getInstance().addPoint(track);
        TrackPointStore.getInstance().flushTemp();
        return trackList(myuu, tracks);
    }

    /** Opens My UU's track list once it shows its tracks. */
    private static ListView trackList(CellUserMyUU myuu, CellCollectionMyTrack[] tracks) throws Exception {
        tracks[0] = open(myuu, R.id.cell_user_page_settings_row, CellCollectionMyTrack.class);
        tracks[0].findViewById(1).performClick();
        ListView list = (ListView) tracks[0].findViewById(R.id.lst_track_line);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(list).populateItems();
        return list;
    }

    /** Three points measured where the car is: undo drops the last, clear drops the rest. */
    @Test
    public void measuringUndoDropsTheLastPointAndClearAll() throws Exception {
        CellToolBox toolBox = open(main(), R.id.main_view_tile_7_layout, CellToolBox.class);
        CellMeasuringDistance measure = open(toolBox, R.id.btn_range, CellMeasuringDistance.class);
        allowGpsStatus();
        double lat = 39.9 + 0.01 * ++drives;
        for (int i = 0; i < 3; i++) {
            gpsFix(lat + i * 0.001, 116.4);
            measure.findViewById(R.id.ConfirmButton).performClick();
        }
        measure.findViewById(R.id.UndoButton).performClick();
        assertEquals(2, measure.measurePoints.size());
        measure.findViewById(R.id.ClearButton).performClick();
        assertEquals(0, measure.measurePoints.size());
    }

    /** Turns the track switch of the map settings, from the main screen's settings tile. */
    private static void switchTrack(CellMainActivity main) {
        CellAppSetting settings = open(main, R.id.main_view_tile_5_layout, CellAppSetting.class);
        CellAppSettingMap map = open(settings, R.id.app_setting_map_layout, CellAppSettingMap.class);
        map.findViewById(R.id.mark_my_track_layout).performClick();
        map.findViewById(R.id.close).performClick();
    }

    /** With the track switch on, a drive of ten fixes over 400 m is stored and listed with its duration. */
    @Test
    public void drivenTrackIsListedWithItsDuration() throws Exception {
        CellMainActivity main = main();
        allowGpsStatus();
        switchTrack(main);
        double lat = 39.9 + 0.01 * ++drives;
        for (int i = 0; i < 10; i++) {
            gpsFix(lat + i * 0.0005, 116.4);
        }
        switchTrack(main);
        ListView list = trackList(open(main, R.id.layout_user, CellUserMyUU.class), new CellCollectionMyTrack[1]);
        assertEquals(1, list.getCount());
        assertEquals("Duration: 00:01", ((TextView) list.getChildAt(0).findViewById(R.id.track_line_child_time)).getText().toString());
    }

    @Test
    public void myTrackOpensTrackOnMap() throws Exception {
        CellCollectionMyTrack[] tracks = new CellCollectionMyTrack[1];
        ListView list = trackList(tracks);
        assertTrue(list.performItemClick(list.getChildAt(0), 0, 0));
        CellCollectionMyTrackOnMap onMap = started(tracks[0], CellCollectionMyTrackOnMap.class);
        assertNotNull(onMap.findViewById(R.id.btnPrev));
        onMap.findViewById(R.id.btnCenter).performClick();
        assertTrue(onMap.isFinishing());
    }

    /** A track renamed from the list's long-press menu shows its new name when the list reloads. */
    @Test
    public void myTrackRenamedFromTheListKeepsTheNewName() throws Exception {
        ListView list = trackList(new CellCollectionMyTrack[1]);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.attachList);
        shadowOf(menu).populateItems();
        assertTrue(menu.performItemClick(menu.getChildAt(0), 0, 0));
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.rename_input)).setText("Home run");
        rename.findViewById(R.id.confirm).performClick();
        String name = null;
        String shown = null;
        for (int i = 0; i < 100 && !("Home run".equals(name) && "Home run".equals(shown)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            name = ((PoiRecord) TrackPointStore.getInstance().getPoints(55).get(0)).getName();
            shown = ((PoiRecord) com.uu.lib.uiactor.TrackLineActor.trackItems.get(0)).getName();
        }
        assertEquals("Home run", name);
        assertEquals("Home run", shown);
    }

    /** The track menu's second row, Delete track, asks first and deletes the track. */
    @Test
    public void myTrackDeletedFromTheListMenu() throws Exception {
        ListView list = trackList(new CellCollectionMyTrack[1]);
        int tracks = TrackPointStore.getInstance().getPoints(55).size();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.attachList);
        shadowOf(menu).populateItems();
        assertEquals("Delete track", ((TextView) menu.getChildAt(1).findViewById(R.id.listItem)).getText().toString());
        assertTrue(menu.performItemClick(menu.getChildAt(1), 1, 1));
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Delete this entry?", ((TextView) ask.findViewById(R.id.description)).getText().toString());
        ask.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tracks - 1, TrackPointStore.getInstance().getPoints(55).size());
    }

    /** A red light camera reported from the eye map is listed under the reports; a long press offers to delete it. */
    @Test
    public void reportedCameraLongPressOffersDelete() throws Exception {
        CellMainActivity main = main();
        StandInServer standIn = LocalServer.standIn(main.getApplication());
        try {
            CellEeyeMap map = openEeyeMap(main).get();
            // Driving north on 前门大街 up to its red light camera at 39.885 (stubs/server/data/cameras.txt).
            for (int metres = 300; metres >= 100; metres -= 25) {
                gpsFix(39.885 - metres / 111319.0, 116.397);
            }
            map.findViewById(R.id.distance_layout).performClick();
            CellCollectionEeyeViewPager eeyes = open(open(main, R.id.layout_user, CellUserMyUU.class), R.id.cell_user_page_extra_row, CellCollectionEeyeViewPager.class);
            eeyes.findViewById(1).performClick();
            ListView list = (ListView) eeyes.findViewById(R.id.mistakeeyelist);
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            shadowOf(list).populateItems();
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
            ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.search_quick_tips_body);
            shadowOf(menu).populateItems();
            assertEquals("Camera report: Delete", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_quick_tips_title)).getText()
                    + ": " + ((TextView) menu.getChildAt(0).findViewById(R.id.id_quick_tips_item)).getText());
        } finally {
            standIn.stop();
        }
    }

    @Test
    public void speedCameraReportOpensSpeedLimitPicker() throws Exception {
        CellMainActivity main = main();
        StandInServer standIn = LocalServer.standIn(main.getApplication());
        try {
            CellEeyeMap map = openEeyeMap(main).get();
            // Driving north at 10 m/s on the east ring road up to the map's 80 km/h camera at
            // 39.915 (stubs/server/data/cameras.txt), from 500 m to 200 m before it, matched on
            // the ring road (whose cameras warn from about 230 m).
            for (int metres = 500; metres >= 200; metres -= 25) {
                gpsFix(39.915 - metres / 111319.0, 116.434);
            }
            View report = map.findViewById(R.id.distance_layout);
            // The camera alert shows its distance on the panel, which reports the camera.
            assertEquals("200 m", map.distanceText.getText().toString());
            assertTrue(report.isEnabled());
            report.performClick();
            Intent picking = Steps.started(map);
            CellLimitSpeedSelect select = Steps.open(picking, CellLimitSpeedSelect.class);
            assertEquals("如限速值80错误,请新增一个:",
                    ((TextView) select.findViewById(R.id.support_hint)).getText().toString());
            GridView speeds = (GridView) select.findViewById(R.id.speed_support_list);
            shadowOf(speeds).populateItems();
            assertEquals(8, speeds.getCount());
            // Three columns, each limit drawn as its own image.
            assertEquals(3, speeds.getNumColumns());
            Set<Integer> images = new HashSet<Integer>();
            for (int i = 0; i < speeds.getCount(); i++) {
                View image = speeds.getChildAt(i).findViewById(R.id.limit_speed_image);
                Bitmap drawn = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                image.draw(new Canvas(drawn));
                images.add(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
            }
            assertEquals(8, images.size());
            assertTrue(speeds.performItemClick(speeds.getChildAt(0), 0, 0));
            assertTrue(select.isFinishing());
            Intent picked = shadowOf(select).getResultIntent();
            assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
            assertEquals(40, picked.getIntExtra("speed", 0));
            // The eye map stores the corrected speed as the user's own eye.
            shadowOf(map).receiveResult(picking, Activity.RESULT_OK, picked);
            RankedPoi eye = (RankedPoi) UserEeyeRepository.getInstance().queryEeyes(2, 55).get(0);
            assertEquals("限速40公里", eye.getName());
        } finally {
            standIn.stop();
        }
    }
}
