package com.uu.engine.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvevel.android.search.beans.DrivingRouteAllRouteInfo;
import com.solvevel.android.search.beans.DrivingRoutePlan;
import com.solvevel.android.search.beans.GuidePointInfo;
import com.solvevel.android.search.beans.RouteCalcInfo;
import com.solvevel.android.search.beans.RouteCalcReqInfo;
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.search.busroute.DrivingRouteTask;
import com.solvevel.android.util.GeoPoint;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;
import testsupport.LocalServer;

/** A driving route the route controller asks for is sent to the direction server and parsed. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class DrivingRouteRequestTest {

    private static final String[] NAMES = {"长安街", "天安门", "复兴路"};

    private LocalServer server;
    private DrivingRoutePlan plan;
    private int status = -1;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        Application app = RuntimeEnvironment.getApplication();
        server.serveNetworkLayer(app);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The reply in the server's little-endian layout; every number byte stays below 0x80. */
    private static final class Reply {
        final StringBuilder s = new StringBuilder();

        Reply n(long v, int bytes) {
            for (int i = 0; i < bytes; i++) {
                int b = (int) (v >> (8 * i)) & 0xFF;
                if (b > 0x7F) {
                    throw new IllegalArgumentException("byte " + b);
                }
                s.append((char) b);
            }
            return this;
        }

        Reply text(String t) {
            s.append(t);
            return this;
        }
    }

    private static String route(int pointCount) {
        int namePart = 2;
        for (String n : NAMES) {
            namePart += 1 + n.getBytes(StandardCharsets.UTF_8).length;
        }
        Reply r = new Reply().n(0, 2)
                .n(0, 4).n(0, 4).n(0, 1).n(namePart, 4).n(31, 4).n(0, 4).n(0, 4)
                .n(NAMES.length, 2);
        for (String n : NAMES) {
            r.n(n.getBytes(StandardCharsets.UTF_8).length, 1).text(n);
        }
        r.n(0, 1).n(1, 1).n(2, 1).n(2, 1).n(20, 2).n(0x1234, 4).n(0x0258, 4)
                .n(0x01402010, 4).n(0x06402010, 4).n(0x01402050, 4).n(0x06402050, 4).n(0, 1)
                .n(1, 4).n(1, 2)
                .text("RG").n(0, 2).n(0x08, 1).n(0x0120, 4).n(30, 2).n(1, 1)
                .n(0x06402010, 4).n(0x01402010, 4).n(pointCount, 2).n(3, 2).n(4, 2)
                .n(0, 1).n(2, 1).n(0, 2)
                .n(0, 1);
        return r.s.toString();
    }

    /** A point in map units (1/2560 arc-second) from degrees. */
    private static GeoPoint at(double lat, double lon) {
        return new GeoPoint((int) Math.round(lat * 9216000), (int) Math.round(lon * 9216000));
    }

    private void drive(GeoPoint from, GeoPoint to, String dest) {
        RouteCalcInfo info = new RouteCalcInfo(from, to);
        info.setDestName(dest);
        new DrivingRouteTask(new RouteCalcReqInfo(info), new SearchListener() {
            @Override
            public void onGetDrivingRouteResult(DrivingRoutePlan p, boolean partial, int code) {
                plan = p;
                status = code;
            }
        }).run();
    }

    private void drive() {
        drive(new GeoPoint(0x01402010, 0x06402010), new GeoPoint(0x01402050, 0x06402050), "天安门");
    }

    /**
     * From Chang'an Avenue to Wangfujing Street's north end: quicker by the west ring road north
     * and Ping'an Avenue east than along the slower streets, one guide point a road, a left and a
     * right turn, and their lengths add up to the route's.
     */
    @Test
    public void routeAlongTheRoadsBecomesThePlan() throws Exception {
        StandInServer standIn = LocalServer.standIn(RuntimeEnvironment.getApplication());
        try {
            drive(at(39.907, 116.345), at(39.925, 116.411), "王府井");
        } finally {
            standIn.stop();
        }

        assertEquals(0, status);
        DrivingRouteAllRouteInfo all = plan.getAllRouteInfo();
        assertEquals("长安街", all.getStartPointName());
        assertEquals("王府井", all.getDestPointName());
        int len = 0;
        StringBuilder way = new StringBuilder();
        for (GuidePointInfo g : plan.getGuidePoints()) {
            len += g.getRoadLen();
            way.append(g.getCurRoadName()).append(' ').append(g.getGuideCode()).append(' ');
        }
        assertEquals("长安街 35 西二环 34 平安大街 252 ", way.toString());
        assertEquals(7638, all.getRouteLen(), 3);
        assertEquals(all.getRouteLen(), len);
        assertTrue(plan.getGuidePoints().get(0).isExistBroadenMapGuide());
    }

    @Test
    public void refusedRouteGivesNoPlan() {
        server.answer(200, new Reply().n(7, 2).s.toString());

        drive();

        assertEquals(2, status);
        assertNull(plan);
    }

    @Test
    public void truncatedRouteGivesNoPlan() {
        String whole = route(1);
        server.answer(200, whole.substring(0, whole.length() - 12));

        drive();

        assertEquals(2, status);
    }

    @Test
    public void routeWithoutNamesIsStillAPlan() {
        server.answer(200, new Reply().n(0, 2)
                .n(0, 4).n(0, 4).n(0, 1).n(2, 4).n(31, 4).n(0, 4).n(0, 4).n(0, 2)
                .n(0, 4).n(20, 2).n(0x1234, 4).n(0x0258, 4)
                .n(0x01402010, 4).n(0x06402010, 4).n(0x01402050, 4).n(0x06402050, 4).n(0, 1)
                .n(0, 4).n(1, 2).s.toString());

        drive();

        assertEquals(0, status);
        assertEquals(0x1234, plan.getAllRouteInfo().getRouteLen());
    }

    @Test
    public void unreachableServerGivesNoPlan() {
        server.close();

        drive();

        assertEquals(3, status);
        assertNull(plan);
    }
}
