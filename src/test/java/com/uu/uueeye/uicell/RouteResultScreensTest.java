package com.uu.uueeye.uicell;

import static com.uu.uueeye.uicell.MapScreensTest.main;
import static com.uu.uueeye.uicell.MapScreensTest.open;
import static com.uu.uueeye.uicell.MapScreensTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ListView;

import com.uu.engine.alert.RouteFacade;
import com.uu.engine.audio.AudioProvider;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.model.MapMarker;
import com.uu.lib.media.VideoInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.state.RouteEndpoints;
import com.uu.uueeye.uicell.base.CellViewBase;
import com.uu.uueeye.uicell.user.CellUserMyUU;
import com.uu.uueeye.uicell.user.Steps;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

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

import server.StandInServer;
import testsupport.LocalServer;

/**
 * The screens that open from a planned driving route: the user picks an end on the route edit
 * screen, the route is planned against the local server, and the all-routes screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RouteResultScreensTest {

    /** The stand-in server the route screens plan against, started once the program runs. */
    static StandInServer standIn;

    /** The main screen the program opened, where guidance returns on arrival. */
    static CellMainActivity main;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        MoreMapScreensTest.endGpsStatus();
        stopStandIn();
        MapScreensTest.reset();
        // The route's ends are the program's, gone with its process.
        RouteEndpoints.clearAll();
        broaderMap = null;
    }

    static void stopStandIn() {
        if (standIn != null) {
            standIn.stop();
            standIn = null;
        }
    }

    /**
     * Opens route edit from the main screen's route tile with the car on Chang'an Avenue, picks an
     * end on the west ring road on the map, and waits for the routes the stand-in plans.
     */
    static CellRouteDriveAllRoute allRoutes() throws Exception {
        main = main();
        standIn = LocalServer.standIn(main.getApplication());
        MoreMapScreensTest.allowGpsStatus();
        // The car drives east on Chang'an Avenue, its position matched on the road.
        for (int m = -160; m <= 0; m += 20) {
            MoreMapScreensTest.gpsFix(39.907, 116.352 + m / 85390.0, 90f);
        }
        main.findViewById(R.id.main_view_tile_4_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CellRouteEdit.class.getName(), intent.getComponent().getClassName());
        ActivityController<CellRouteEdit> edit =
                Robolectric.buildActivity(CellRouteEdit.class, intent).setup();
        CellRouteSelectPos select = open(edit.get(), R.id.select_end_pos, CellRouteSelectPos.class);
        CellRouteSelectView map = open(select, R.id.button_other_city, CellRouteSelectView.class);
        // The point the user taps on the map; the picker hands it back and returns to route edit.
        VideoInfo end = new VideoInfo();
        end.setTitle("西二环");
        end.setHeight((int) (39.910 * 9216000));
        end.setWidth((int) (116.356 * 9216000));
        map.openPoiDetail(end);
        assertTrue(map.isFinishing());
        edit.pause().stop().restart().start().resume();
        return started(edit.get(), CellRouteDriveAllRoute.class);
    }

    @Test
    public void plannedRouteOpensAllRoutesAndItsDetail() throws Exception {
        CellRouteDriveAllRoute all = allRoutes();
        // 340 m east and 333 m north, about a minute: the map centred between start and end.
        assertEquals("00:01", ((TextView) all.findViewById(R.id.route_option_time_txt)).getText().toString());
        // The start is the drawn position, which the map moves on between fixes: 670 m, give or take 10.
        String length = ((TextView) all.findViewById(R.id.route_option_distance)).getText().toString();
        assertTrue(length, length.matches("6[678]0m"));
        assertEquals(39.9085, all.mapView.getMapCenter().getLatitude() / 9216000.0, 0.002);
        assertEquals(116.354, all.mapView.getMapCenter().getLongitude() / 9216000.0, 0.002);
        // Another option plans its own route (the shortest way).
        assertFalse(RouteFacade.isRouteReady(2));
        all.findViewById(R.id.route_option2_layout).performClick();
        for (int i = 0; i < 100 && !RouteFacade.isRouteReady(2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(RouteFacade.isRouteReady(2));
        CellRouteDriveRouteDetailInfo info = open(all, R.id.allroute_bottom_rl,
                CellRouteDriveRouteDetailInfo.class);
        ListView list = (ListView) info.findViewById(R.id.currentlocation_listview);
        // One row a road: Chang'an Avenue, then the west ring road.
        assertEquals(2, list.getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        CellRouteDriveRouteDetailView view = started(info, CellRouteDriveRouteDetailView.class);
        assertNotNull(view.findViewById(R.id.next));
        view.findViewById(R.id.map).performClick();
        assertTrue(view.isFinishing());
    }

    /**
     * Guidance along the planned route with the phone's GPS following it, east along Chang'an
     * Avenue, left at the west ring road and north to the end: the road matched, the turn is
     * spoken, the distance to go counts down, the broader map of the junction comes to the front
     * as the car nears it and gives way to guidance past it, and the arrival is spoken and ends
     * guidance with the destination kept in the history.
     */
    @Test
    public void guidanceFollowsTheDriveToItsEnd() throws Exception {
        ActivityController<CellRouteDriveRouteGuide> guide = Robolectric.buildActivity(
                CellRouteDriveRouteGuide.class, Steps.click(allRoutes(), R.id.routeSameLeaveQ)).setup();
        AudioProvider audio = quietSpeech();
        TextView toGo = (TextView) guide.get().findViewById(R.id.rest_info_hor).findViewById(R.id.restvalue);
        // Under it the time to go, as all routes shows it (about a minute).
        assertEquals("00:01", ((TextView) guide.get().findViewById(R.id.remaining)).getText().toString());
        List<Integer> left = new ArrayList<Integer>();
        int[] broader = {-1, -1};
        boolean turn = false;
        for (int m = 0; m <= 660; m += 20) {
            if (m <= 340) {
                MoreMapScreensTest.gpsFix(39.907, 116.352 + m / 85390.0, 90f);
            } else {
                MoreMapScreensTest.gpsFix(39.907 + (m - 340) / 111319.0, 116.356, 0f);
            }
            broaderMap(guide, broader, m);
            // The turn's prompt, queued until spoken or passed.
            turn |= audio.removeText("\u5de6\u8f6c\u8fdb\u5165\u897f\u4e8c\u73af");
            left.add(Integer.valueOf(toGo.getText().toString()));
        }
        assertEquals(600, (int) left.get(0));
        for (int i = 1; i < left.size(); i++) {
            assertTrue(left.toString(), left.get(i) <= left.get(i - 1));
        }
        // The junction is 340 m on; the broader map opens on the way up to it and closes past it.
        assertTrue("broader map at " + broader[0], broader[0] > 0 && broader[0] < 340);
        assertTrue("broader map closed at " + broader[1], broader[1] > 340 && broader[1] < 660);
        assertTrue("turn prompt", turn);
        assertEquals("You have arrived at your destination", ShadowToast.getTextOfLatestToast());
        assertTrue(audio.removeText("*13,\u5df2\u5230\u8fbe\u897f\u4e8c\u73af"));
        CellCollectionMyTrack history = open(open(main, R.id.layout_user, CellUserMyUU.class),
                R.id.cell_user_page_settings_row, CellCollectionMyTrack.class);
        ListView list = (ListView) history.findViewById(R.id.check_point_list_view);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getCount());
        shadowOf(list).populateItems();
        assertEquals("\u897f\u4e8c\u73af",
                ((TextView) list.getChildAt(0).findViewById(R.id.mark_point_child_name)).getText().toString());
        // A long press on it opens its menu, whose one row deletes it.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.uploadToSourceList);
        shadowOf(menu).populateItems();
        assertEquals("Destination: Delete", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.photo_title)).getText()
                + ": " + ((TextView) menu.getChildAt(0).findViewById(R.id.text)).getText());
    }

    /**
     * Demo guidance at its fastest (180 km/h, three taps on the speed) along the planned route:
     * the distance to go counts down, the broader map of the junction comes to the front by itself
     * and gives way to guidance past it, and the arrival is shown and spoken.
     */
    @Test
    public void demoGuidanceFollowsTheRouteToItsEnd() throws Exception {
        ActivityController<CellRouteDriveRouteDemoGuide> guide = Robolectric.buildActivity(
                CellRouteDriveRouteDemoGuide.class, Steps.click(allRoutes(), R.id.RouteRelocationConfirm)).setup();
        CellRouteDriveRouteDemoGuide demo = guide.get();
        AudioProvider audio = quietSpeech();
        for (int i = 0; i < 3; i++) {
            demo.findViewById(R.id.demoguide_speed).performClick();
        }
        TextView toGo = (TextView) demo.findViewById(R.id.demoguide_rest_info_actor).findViewById(R.id.restvalue);
        String arrived = "You have arrived at your destination";
        List<Integer> left = new ArrayList<Integer>();
        int[] broader = {-1, -1};
        for (int i = 0; i < 300 && !arrived.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            broaderMap(guide, broader, left.isEmpty() ? 600 : left.get(left.size() - 1));
            left.add(Integer.valueOf(toGo.getText().toString()));
        }
        assertEquals(600, (int) left.get(0));
        for (int i = 1; i < left.size(); i++) {
            assertTrue(left.toString(), left.get(i) <= left.get(i - 1));
        }
        assertTrue(left.toString(), left.get(left.size() - 1) < 100);
        // The junction is 340 m on, 260 m before the end; the broader map opens on the way up and
        // has closed by the end.
        assertTrue("broader map at " + broader[0], broader[0] > 260 && broader[0] < 600);
        assertTrue(broader[1] > 0);
        assertEquals(arrived, ShadowToast.getTextOfLatestToast());
        assertTrue(audio.removeText("*13,\u5df2\u5230\u8fbe\u897f\u4e8c\u73af"));
        demo.findViewById(R.id.demoguide_stop).performClick();
        assertTrue(demo.isFinishing());
    }

    /** Demo guidance stopped, then guidance on the same route follows the phone's GPS to the end. */
    @Test
    public void guidanceAfterADemoFollowsTheGps() throws Exception {
        CellRouteDriveAllRoute all = allRoutes();
        ActivityController<CellRouteDriveRouteDemoGuide> demo = Robolectric.buildActivity(
                CellRouteDriveRouteDemoGuide.class, Steps.click(all, R.id.RouteRelocationConfirm)).setup();
        demo.get().findViewById(R.id.demoguide_stop).performClick();
        // The demo's thread restarts locating as it ends.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("simulatorGuideThread".equals(t.getName())) {
                t.join(2000);
            }
        }
        demo.pause().stop().destroy();
        open(all, R.id.routeSameLeaveQ, CellRouteDriveRouteGuide.class);
        for (int m = 0; m <= 660; m += 20) {
            if (m <= 340) {
                MoreMapScreensTest.gpsFix(39.907, 116.352 + m / 85390.0, 90f);
            } else {
                MoreMapScreensTest.gpsFix(39.907 + (m - 340) / 111319.0, 116.356, 0f);
            }
        }
        assertEquals("You have arrived at your destination", ShadowToast.getTextOfLatestToast());
    }

    /** The broader map open over guidance, while it is. */
    private static ActivityController<CellBroaderMap> broaderMap;

    /**
     * Brings the broader map that guidance starts to the front, as Android does (guidance pauses
     * and stops under it), and guidance back when it finishes; notes in broader where along the
     * drive it opened and closed.
     */
    private static void broaderMap(ActivityController<? extends CellViewBase> guide, int[] broader, int at) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(guide.get()).getNextStartedActivity();
        if (broaderMap == null && next != null
                && next.getComponent().getClassName().equals(CellBroaderMap.class.getName())) {
            guide.windowFocusChanged(false).pause();
            broaderMap = Robolectric.buildActivity(CellBroaderMap.class, next).setup().windowFocusChanged(true);
            guide.stop();
            broader[0] = broader[0] < 0 ? at : broader[0];
        } else if (broaderMap != null && broaderMap.get().isFinishing()) {
            broaderMap.windowFocusChanged(false).pause();
            guide.restart().start().resume().windowFocusChanged(true);
            broaderMap.stop().destroy();
            broaderMap = null;
            broader[1] = at;
        }
    }

    @Test
    public void allRoutesStartsGuidance() throws Exception {
        CellRouteDriveRouteGuide guide = open(allRoutes(), R.id.routeSameLeaveQ,
                CellRouteDriveRouteGuide.class);
        assertNotNull(guide.findViewById(R.id.toggle_btn_ver));
        guide.findViewById(R.id.disact_ver).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RouteGuideConfirmDialog);
    }

    /**
     * Stops the speech workers (each start of the program here leaves one) after one last text
     * each, so that the prompts stay queued.
     */
    private static AudioProvider quietSpeech() throws InterruptedException {
        AudioProvider audio = ProviderHub.getInstance().getAudioProvider();
        audio.requestStop();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("myAudioThread".equals(t.getName())) {
                audio.addText(".");
                t.join(2000);
            }
        }
        return audio;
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
        CellRouteDriveRouteGuide guide = open(allRoutes(), R.id.routeSameLeaveQ,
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
        CellRouteDriveRouteGuide guide = open(allRoutes(), R.id.routeSameLeaveQ,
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
