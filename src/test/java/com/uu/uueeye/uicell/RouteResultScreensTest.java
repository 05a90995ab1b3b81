package com.uu.uueeye.uicell;

import static com.uu.uueeye.uicell.MapScreensTest.main;
import static com.uu.uueeye.uicell.MapScreensTest.open;
import static com.uu.uueeye.uicell.MapScreensTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ListView;

import com.uu.engine.model.MapMarker;
import com.uu.lib.media.VideoInfo;
import com.uu.uueeye.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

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

import testsupport.LocalServer;

/**
 * The screens that open from a planned driving route: the user picks an end on the route edit
 * screen, the route is planned against the local server, and the all-routes screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RouteResultScreensTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.close();
        MapScreensTest.reset();
    }

    /** A one-step driving route in the server's little-endian layout (see DrivingRouteRequestTest). */
    private static String route() {
        String[] names = {"长安街", "天安门", "复兴路"};
        int namePart = 2;
        for (String n : names) {
            namePart += 1 + n.getBytes(StandardCharsets.UTF_8).length;
        }
        StringBuilder s = new StringBuilder();
        put(s, 0, 2, 0, 4, 0, 4, 0, 1, namePart, 4, 31, 4, 0, 4, 0, 4, names.length, 2);
        for (String n : names) {
            put(s, n.getBytes(StandardCharsets.UTF_8).length, 1).append(n);
        }
        put(s, 0, 1, 1, 1, 2, 1, 2, 1, 20, 2, 0x1234, 4, 0x0258, 4, 0x01402010, 4, 0x06402010, 4,
                0x01402050, 4, 0x06402050, 4, 0, 1, 1, 4, 1, 2).append("RG");
        // Mark 0x48: a detail text (one name, index 1) and the attribute guide.
        put(s, 0, 2, 0x48, 1, 0x0120, 4, 30, 2, 1, 1, 0x06402010, 4, 0x01402010, 4, 1, 2, 3, 2,
                4, 2, 1, 1, 0, 1, 0, 1, 0, 2, 1, 1, 0, 1, 2, 1, 0, 2, 0, 1);
        return s.toString();
    }

    /** Appends each value (then its byte count) little-endian; every byte stays below 0x80. */
    private static StringBuilder put(StringBuilder s, int... valueBytes) {
        for (int k = 0; k < valueBytes.length; k += 2) {
            for (int i = 0; i < valueBytes[k + 1]; i++) {
                s.append((char) ((valueBytes[k] >> (8 * i)) & 0xFF));
            }
        }
        return s;
    }

    /** Opens route edit from the main screen's route tile, picks an end, and waits for the routes. */
    static CellRouteDriveAllRoute allRoutes(LocalServer server) throws Exception {
        CellMainActivity main = main();
        server.takeOverConfiguredServers();
        server.answer(200, route());
        main.findViewById(R.id.main_view_tile_4_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CellRouteEdit.class.getName(), intent.getComponent().getClassName());
        ActivityController<CellRouteEdit> edit =
                Robolectric.buildActivity(CellRouteEdit.class, intent).setup();
        CellRouteSelectPos select = open(edit.get(), R.id.select_end_pos, CellRouteSelectPos.class);
        CellRouteSelectView map = open(select, R.id.button_other_city, CellRouteSelectView.class);
        // The point the user taps on the map; the picker hands it back and returns to route edit.
        VideoInfo end = new VideoInfo();
        end.setTitle("天安门");
        end.setHeight(0x01402050);
        end.setWidth(0x06402050);
        map.openPoiDetail(end);
        assertTrue(map.isFinishing());
        edit.pause().stop().restart().start().resume();
        CellRouteDriveAllRoute all = started(edit.get(), CellRouteDriveAllRoute.class);
        assertTrue(server.requests().stream()
                .anyMatch(r -> r.uri.startsWith("/apollo/direction/rg?")));
        return all;
    }

    @Test
    public void plannedRouteOpensAllRoutesAndItsDetail() throws Exception {
        CellRouteDriveAllRoute all = allRoutes(server);
        assertNotNull(all.findViewById(R.id.route_option1_layout));
        CellRouteDriveRouteDetailInfo info = open(all, R.id.allroute_bottom_rl,
                CellRouteDriveRouteDetailInfo.class);
        ListView list = (ListView) info.findViewById(R.id.currentlocation_listview);
        assertTrue(list.getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        CellRouteDriveRouteDetailView view = started(info, CellRouteDriveRouteDetailView.class);
        assertNotNull(view.findViewById(R.id.next));
        view.findViewById(R.id.map).performClick();
        assertTrue(view.isFinishing());
    }

    @Test
    public void allRoutesOpensDemoGuidance() throws Exception {
        CellRouteDriveRouteDemoGuide demo = open(allRoutes(server), R.id.RouteRelocationConfirm,
                CellRouteDriveRouteDemoGuide.class);
        assertNotNull(demo.findViewById(R.id.demoguide_label));
        demo.findViewById(R.id.demoguide_stop).performClick();
        assertTrue(demo.isFinishing());
    }

    @Test
    public void allRoutesStartsGuidance() throws Exception {
        CellRouteDriveRouteGuide guide = open(allRoutes(server), R.id.routeSameLeaveQ,
                CellRouteDriveRouteGuide.class);
        assertNotNull(guide.findViewById(R.id.toggle_btn_ver));
        guide.findViewById(R.id.disact_ver).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RouteGuideConfirmDialog);
    }

    /** Starts the engine's guide step with the given action code, as guidance does on the route. */
    private static void startGuideStep(int actionCode) throws Exception {
        Class<?> task = Class.forName("com.uu.engine.alert.GuideActionTask");
        Constructor<?> c = task.getDeclaredConstructor();
        c.setAccessible(true);
        Object step = c.newInstance();
        Method code = task.getDeclaredMethod("setActionCode", int.class);
        code.setAccessible(true);
        code.invoke(step, actionCode);
        Method start = task.getDeclaredMethod("start",
                MapMarker.class, int.class);
        start.setAccessible(true);
        start.invoke(step, null, 500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An IC exit (247) or a parking area (248) ahead, with no IC entrance or service area: the
     * guidance panels show "none", as the demo guidance does, not the absent entrance's or service
     * area's distance.
     */
    @Test
    public void guidanceShowsNoneForAnExitOrParkingAhead() throws Exception {
        CellRouteDriveRouteGuide guide = open(allRoutes(server), R.id.routeSameLeaveQ,
                CellRouteDriveRouteGuide.class);
        try {
            startGuideStep(247);
            TextView ic = (TextView) guide.findViewById(R.id.ic_guide_info_hor)
                    .findViewById(R.id.ic_simple_guide_text);
            assertEquals("\u65e0", ic.getText().toString());
            startGuideStep(248);
            TextView sapa = (TextView) guide.findViewById(R.id.sapa_guide_info_hor)
                    .findViewById(R.id.sapaguidevalue);
            assertEquals("\u65e0", sapa.getText().toString());
        } finally {
            resetGuidance();
        }
    }

    /**
     * A signal with a countdown ahead (action 240: kind 4, 60): the guidance badge shows the red
     * lamp with the countdown, as the demo guidance does.
     */
    @Test
    public void guidanceBadgeShowsTheSignalAhead() throws Exception {
        CellRouteDriveRouteGuide guide = open(allRoutes(server), R.id.routeSameLeaveQ,
                CellRouteDriveRouteGuide.class);
        try {
            startGuideStep(240);
            TextView badge = (TextView) guide.findViewById(R.id.congestion_info_badge);
            assertEquals("60", badge.getText().toString());
            assertEquals(R.drawable.ic_lamp_red_remove,
                    shadowOf(badge.getBackground()).getCreatedFromResId());
        } finally {
            resetGuidance();
        }
    }

    /** The guidance state is the engine's own (RouteManager), emptied the way it empties it. */
    private static void resetGuidance() throws Exception {
        Class<?> manager = Class.forName("com.uu.engine.alert.RouteManager");
        Method instance = manager.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        Method reset = manager.getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(instance.invoke(null));
    }
}
