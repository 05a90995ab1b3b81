package com.uu.engine.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvevel.android.search.beans.DrivingRoutePlan;
import com.solvevel.android.search.beans.GuidePointInfo;
import com.solvevel.android.search.beans.RouteCalcInfo;
import com.solvevel.android.search.beans.RouteCalcReqInfo;
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.search.busroute.DrivingRouteTask;
import com.solvevel.android.util.GeoPoint;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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

    private void drive() {
        RouteCalcInfo info = new RouteCalcInfo(new GeoPoint(0x01402010, 0x06402010),
                new GeoPoint(0x01402050, 0x06402050));
        info.setDestName("天安门");
        new DrivingRouteTask(new RouteCalcReqInfo(info), new SearchListener() {
            @Override
            public void onGetDrivingRouteResult(DrivingRoutePlan p, boolean partial, int code) {
                plan = p;
                status = code;
            }
        }).run();
    }

    @Test
    public void routeAnswerBecomesThePlan() throws Exception {
        server.answer(200, route(1));

        drive();

        assertEquals(0, status);
        assertEquals("长安街", plan.getAllRouteInfo().getStartPointName());
        assertEquals("天安门", plan.getAllRouteInfo().getDestPointName());
        assertEquals(0x1234, plan.getAllRouteInfo().getRouteLen());
        assertEquals(0x0258, plan.getAllRouteInfo().getRouteTime());
        GuidePointInfo point = plan.getGuidePoints().get(0);
        assertEquals(0x0120, point.getRoadLen());
        assertEquals("长安街", point.getCurRoadName());
        assertEquals(0x06402010 + 3, point.getPoints()[1].getLongitude());
        assertEquals(0x01402010 + 4, point.getPoints()[1].getLatitude());
        String uri = URLDecoder.decode(server.requests().get(0).uri, "UTF-8");
        assertTrue(uri, uri.startsWith("/apollo/direction/rg?start_x=" + 0x06402010)
                && uri.contains("&goal_y=" + 0x01402050) && uri.contains("&reroute=0&dest=天安门&"));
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
    public void unreachableServerGivesNoPlan() {
        server.close();

        drive();

        assertEquals(3, status);
        assertNull(plan);
    }
}
