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
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.search.poi.CategoryGroupRequire;
import com.solvevel.android.search.poi.CityAreaRequire;
import com.solvevel.android.search.poi.PoiSearchRequire;
import com.solvevel.android.search.poi.RadiusAreaRequire;
import com.solvevel.android.util.GeoPoint;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.LocalServer;

/** A search the screens start goes through NetManager to the configured host and comes back as beans. */
// A plain application: GlobalApplication ends the process when a second test creates it again.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class SearchRequestTest {

    private LocalServer server;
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
    }

    private static GeoPoint degrees(double lat, double lon) {
        return new GeoPoint((int) (lat * 2560 * 3600), (int) (lon * 2560 * 3600));
    }

    private LocalServer.Request onlyRequest() throws Exception {
        List<LocalServer.Request> seen = server.requests();
        assertEquals(seen.toString(), 1, seen.size());
        return seen.get(0);
    }

    @Test
    public void nearbySearchIsSentAndParsedIntoPoiBeans() throws Exception {
        server.answer(200, "{\"total\":57,\"results\":["
                + "{\"uid\":7,\"category\":1280,\"name\":\"中石化加油站\",\"province\":\"北京市\",\"city\":\"北京市\","
                + "\"district\":\"朝阳区\",\"address\":\"\",\"location\":{\"lat\":39.9,\"lon\":116.4},"
                + "\"telephone\":[\"010-1\",\"010-2\"],\"shop_info\":{\"groupon_price\":9.5,\"groupon_count\":3},"
                + "\"hotel_info\":null},"
                + "{\"uid\":8,\"category\":17152,\"name\":\"建国路\",\"province\":\"北京市\",\"city\":\"北京市\","
                + "\"district\":\"朝阳区\",\"address\":\"大望路口\"}]}");
        RadiusAreaRequire req = new RadiusAreaRequire();
        req.setKeyword("加油站");
        req.setRadius(2000);
        req.setPosition(degrees(39.9, 116.4));
        req.setPageIndex(1);
        req.setCountPerPage(10);

        new Search(listener).poiSearch(req);

        LocalServer.Request q = onlyRequest();
        assertEquals("GET", q.method);
        String uri = URLDecoder.decode(q.uri, "UTF-8");
        assertTrue(uri, uri.startsWith("/apollo/poi/v2/search?q=加油站&radius=2000&location=39.9,116.4"
                + "&page_num=1&page_size=10&scope=3"));
        assertEquals(0, code);
        assertSame(req, poiRequire);
        PoiNormalResult result = (PoiNormalResult) poiResult;
        assertEquals(57, result.getTotalCount());
        PoiInfo station = result.getPoiInfoList().get(0);
        assertEquals("北京市北京市朝阳区", station.getAddress());
        assertEquals((int) (39.9 * 2560 * 3600), station.getLat());
        assertEquals(Arrays.asList("010-1", "010-2"), station.getPhoneNum());
        assertEquals(3, station.getGroupBuyInfo().getCount());
        assertNull(station.getHotelInfo());
        PoiInfo road = result.getPoiInfoList().get(1);
        assertEquals("建国路(大望路口)", road.getName());
        assertEquals("北京市北京市朝阳区", road.getAddress());
    }

    @Test
    public void categoryGroupsAreCountedPerProvince() throws Exception {
        server.answer(200, "{\"results\":[{\"name\":\"江苏\",\"num\":12},{\"num\":3}]}");
        CategoryGroupRequire req = new CategoryGroupRequire();
        req.setKeyword("银行");

        new Search(listener).poiSearch(req);

        String uri = URLDecoder.decode(onlyRequest().uri, "UTF-8");
        assertTrue(uri, uri.startsWith("/apollo/poi/v2/group?keyword=银行&filter=sort_name:distance"));
        assertEquals(0, code);
        PoiSuggestResult result = (PoiSuggestResult) poiResult;
        assertEquals(2, result.getSuggestGroup().size());
        assertEquals("江苏", result.getSuggestGroup().get(0).getProvince());
        assertEquals(12, result.getSuggestGroup().get(0).getCount());
        assertEquals("", result.getSuggestGroup().get(1).getProvince());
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
    public void reverseGeocodeGivesTheAddressOfTheAskedPoint() throws Exception {
        server.answer(200, "{\"message\":0,\"admin_code\":110105,\"province\":\"北京市\",\"city\":\"北京市\",\"dist\":\"朝阳区\"}");
        AddrRequire req = new AddrRequire();
        GeoPoint point = degrees(39.9, 116.4);
        req.setPosition(point);
        req.setRequireDist(true);

        new Search(listener).AddrSearch(req);

        String uri = URLDecoder.decode(onlyRequest().uri, "UTF-8");
        assertTrue(uri, uri.startsWith("/apollo/poi/city?pos=" + point.longitude + "," + point.latitude
                + "&what=type:1"));
        assertEquals(0, code);
        assertEquals(110105, addr.getAdmin_code());
        assertEquals("朝阳区", addr.getAddressComponents().getDistrict());
        assertSame(point, addr.getPoint());
    }

    @Test
    public void reverseGeocodeErrorMessageIsCodeTwo() {
        server.answer(200, "{\"message\":5}");
        AddrRequire req = new AddrRequire();
        req.setPosition(degrees(39.9, 116.4));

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
