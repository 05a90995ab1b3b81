package com.solvevel.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.addr.AddrRequire;
import com.solvevel.android.search.beans.AddrInfo;
import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiNormalResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.PoiSuggestResult;
import com.solvevel.android.search.beans.SBusRouteCalcInfo;
import com.solvevel.android.search.beans.SBusRouteRequestInfo;
import com.solvevel.android.search.beans.SBusRouteResult;
import com.solvevel.android.search.beans.SWalkRouteCalcInfo;
import com.solvevel.android.search.beans.SWalkRouteRequestInfo;
import com.solvevel.android.search.beans.SWalkRouteResult;
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.search.busroute.BusRouteTask;
import com.solvevel.android.search.busroute.WalkRouteTask;
import com.solvevel.android.search.poi.CategoryGroupRequire;
import com.solvevel.android.search.poi.CityAreaRequire;
import com.solvevel.android.search.poi.PoiSearchRequire;
import com.solvevel.android.search.poi.RadiusAreaRequire;
import com.solvevel.android.util.GeoPoint;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;
import testsupport.LocalServer;

/** A search the screens start goes through NetManager to the configured host and comes back as beans. */
// A plain application: GlobalApplication ends the process when a second test creates it again.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class SearchRequestTest {

    private LocalServer server;
    private StandInServer standIn;
    private PoiSearchRequire poiRequire;
    private PoiResult poiResult;
    private AddrInfo addr;
    private int code = Integer.MIN_VALUE;

    private final SearchListener listener = new SearchListener() {
        @Override
        public void onGetPoiResult(PoiSearchRequire require, PoiResult result, int flag) {
            poiRequire = require;
            poiResult = result;
            code = flag;
        }

        @Override
        public void onGetAddrResult(AddrInfo info, int flag) {
            addr = info;
            code = flag;
        }

        @Override
        public void onGetBusRouteResult(SBusRouteResult result, int flag) {
            code = flag;
        }

        @Override
        public void onGetWalkRouteResult(SWalkRouteResult result, int flag) {
            code = flag;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        Application app = RuntimeEnvironment.getApplication();
        server.serveNetworkLayer(app);
    }

    @After
    public void tearDown() {
        server.close();
        if (standIn != null) {
            standIn.stop();
        }
    }

    private static GeoPoint degrees(double lat, double lon) {
        return new GeoPoint((int) (lat * 2560 * 3600), (int) (lon * 2560 * 3600));
    }

    @Test
    public void nearbySearchGivesTheNearestPlacesAsPoiBeans() throws Exception {
        standIn = LocalServer.standIn(RuntimeEnvironment.getApplication());
        RadiusAreaRequire req = new RadiusAreaRequire();
        req.setKeyword("加油站");
        req.setRadius(5000);
        req.setPosition(degrees(39.9, 116.4));
        req.setPageIndex(1);
        req.setCountPerPage(10);

        new Search(listener).poiSearch(req);

        assertEquals(0, code);
        assertSame(req, poiRequire);
        PoiNormalResult result = (PoiNormalResult) poiResult;
        assertEquals(2, result.getTotalCount());
        PoiInfo station = result.getPoiInfoList().get(0);
        assertEquals("中石化加油站(建国门)", station.getName());
        assertEquals("建国门内大街18号", station.getAddress());
        assertEquals((int) (39.908 * 2560 * 3600), station.getLat());
        assertEquals(Arrays.asList("010-65120001"), station.getPhoneNum());
        assertEquals("中石油加油站(复兴门)", result.getPoiInfoList().get(1).getName());
    }

    @Test
    public void categoryGroupsAreCountedPerProvince() throws Exception {
        standIn = LocalServer.standIn(RuntimeEnvironment.getApplication());
        CategoryGroupRequire req = new CategoryGroupRequire();
        req.setKeyword("银行");

        new Search(listener).poiSearch(req);

        assertEquals(0, code);
        PoiSuggestResult result = (PoiSuggestResult) poiResult;
        assertEquals(1, result.getSuggestGroup().size());
        assertEquals("北京市", result.getSuggestGroup().get(0).getProvince());
        assertEquals(2, result.getSuggestGroup().get(0).getCount());
    }

    @Test
    public void emptyAnswerIsCodeTwo() {
        server.answer(200, "");
        CityAreaRequire req = new CityAreaRequire();
        req.setKeyword("天安门");
        req.setRegion("北京");

        new Search(listener).poiSearch(req);

        assertEquals(2, code);
        assertNull(poiResult);
    }

    @Test
    public void malformedAnswerIsCodeThree() {
        server.answer(200, "{\"results\":[1,2]}");
        CityAreaRequire req = new CityAreaRequire();
        req.setKeyword("天安门");

        new Search(listener).poiSearch(req);

        assertEquals(3, code);
        assertNull(poiResult);
    }

    @Test
    public void cutBusRouteAnswerIsCodeTwo() {
        server.answer(200, "\u0000");
        SBusRouteRequestInfo req = new SBusRouteRequestInfo();
        req.setRouteCalcInfo(new SBusRouteCalcInfo(degrees(39.907, 116.345), degrees(39.925, 116.411)));

        new BusRouteTask(req, listener).run();

        assertEquals(2, code);
    }

    @Test
    public void cutWalkRouteAnswerIsCodeTwo() {
        server.answer(200, "\u0000");
        SWalkRouteRequestInfo req = new SWalkRouteRequestInfo();
        req.setRouteCalcInfo(new SWalkRouteCalcInfo(degrees(39.907, 116.345), degrees(39.925, 116.411)));

        new WalkRouteTask(req, listener).run();

        assertEquals(2, code);
    }

    @Test
    public void reverseGeocodeGivesTheAddressOfTheAskedPoint() throws Exception {
        standIn = LocalServer.standIn(RuntimeEnvironment.getApplication());
        AddrRequire req = new AddrRequire();
        GeoPoint point = degrees(39.9, 116.4);
        req.setPosition(point);
        req.setRequireDist(true);

        new Search(listener).AddrSearch(req);

        assertEquals(0, code);
        assertEquals(110101, addr.getAdmin_code());
        assertEquals("东城区", addr.getAddressComponents().getDistrict());
        assertSame(point, addr.getPoint());
    }

    @Test
    public void reverseGeocodeOffTheMapIsCodeTwo() throws Exception {
        standIn = LocalServer.standIn(RuntimeEnvironment.getApplication());
        AddrRequire req = new AddrRequire();
        req.setPosition(degrees(45.0, 90.0));

        new Search(listener).AddrSearch(req);

        assertEquals(2, code);
        assertNull(addr);
    }

    @Test
    public void pointOffTheMapIsRefusedWithoutARequest() {
        AddrRequire req = new AddrRequire();
        req.setPosition(degrees(-33.9, 151.2));

        new Search(listener).AddrSearch(req);

        assertEquals(65535, code);
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void userInputLosesQuerySyntax() {
        assertEquals("ab c北京", Search.filterRequire("a&b =c?北京#\n"));
    }
}
