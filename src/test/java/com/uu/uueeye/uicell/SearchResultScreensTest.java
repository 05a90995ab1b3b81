package com.uu.uueeye.uicell;

import static com.uu.uueeye.uicell.MapScreensTest.open;
import static com.uu.uueeye.uicell.MapScreensTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.compat.Compatibility;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.core.SystemServices;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.user.Steps;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;

import testsupport.LocalServer;

/** The result screens of a search: the user types a keyword, the server answers, a result opens. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SearchResultScreensTest {

    /** Two places named for the keyword, as the search server sends them. */
    static final String ANSWER = "{\"total\":2,\"results\":["
            + "{\"uid\":7,\"category\":1280,\"name\":\"中石化加油站\",\"province\":\"北京市\",\"city\":\"北京市\","
            + "\"district\":\"朝阳区\",\"address\":\"建国路\",\"location\":{\"lat\":39.9,\"lon\":116.4},"
            + "\"telephone\":[\"010-1\"]},"
            + "{\"uid\":8,\"category\":1280,\"name\":\"中石油加油站\",\"province\":\"北京市\",\"city\":\"北京市\","
            + "\"district\":\"朝阳区\",\"address\":\"大望路\",\"location\":{\"lat\":39.91,\"lon\":116.41}}]}";

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new LocalServer().answer(200, ANSWER);
    }

    @After
    public void tearDown() {
        server.close();
        Steps.end();
    }

    /** Clicks the row of the place's result list that shows the first place, and returns what it starts. */
    static <T extends Activity> T openRow(Activity result, int listId, Class<T> screen) {
        ListView list = (ListView) result.findViewById(listId);
        shadowOf(Looper.getMainLooper()).idle();
        int row = list.getHeaderViewsCount();
        assertEquals(row + 2, list.getCount() - list.getFooterViewsCount());
        assertTrue(list.performItemClick(list.getAdapter().getView(row, null, list), row, row));
        return started(result, screen);
    }

    @Test
    public void searchByNameOpensResultsMapAndDetail() throws Exception {
        CellSearchNameViewPager search = open(SearchScreensTest.mainMap(), R.id.ZoomButton2, CellSearchNameViewPager.class);
        server.takeOverConfiguredServers();
        search.areaActor.searchEdit.setText("加油站");
        assertTrue(search.findViewById(0x7f0c03d1).performClick());
        CellSearchNameResult result = started(search, CellSearchNameResult.class);
        assertTrue(server.requests().toString(), server.requests().get(0).uri.contains("page_num=1"));

        CellSearchNameResultMap map = openRow(result, R.id.cell_search_result_list, CellSearchNameResultMap.class);
        assertNotNull(map.findViewById(R.id.layout_map));
        // The map's refresh thread puts the chosen place's bubble up once the screen has resumed.
        for (int i = 0; i < 100 && map.mapView.getPopupOverlay() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("no bubble over the chosen place", map.mapView.getPopupOverlay());
        // The bubble is drawn on the map's GL layer; its title item reports action 4 to this callback.
        map.popupCallback.onItemClick(4);

        CellPoiDetail detail = started(map, CellPoiDetail.class);
        assertEquals("中石化加油站", ((TextView) detail.findViewById(R.id.nearby_right_detail_top_name)).getText().toString());
        detail.findViewById(R.id.return_button).performClick();
        assertTrue(detail.isFinishing());
    }

    /** A search around my position, with a fix, asks for places around that fix (lat, lon). */
    @Test
    public void searchAroundOpensResultsAndMap() throws Exception {
        CellMainMap mainMap = SearchScreensTest.mainMap();
        gpsFix();
        CellSearchArround around = open(mainMap, R.id.LocationButton2, CellSearchArround.class);
        server.takeOverConfiguredServers();
        ((EditText) around.findViewById(R.id.search_input)).setText("加油站");
        assertTrue(around.findViewById(R.id.search_button_submit).performClick());
        CellSearchArroundResult result = started(around, CellSearchArroundResult.class);
        assertTrue(server.requests().toString(), server.requests().get(0).uri.contains("location=39.9%2C116.4"));

        CellSearchArroundResultMap map = openRow(result, R.id.poi_listview, CellSearchArroundResultMap.class);
        assertEquals(0, map.selectedIndex);
        map.findViewById(R.id.map_next_btn).performClick();
        assertEquals(1, map.selectedIndex);
    }

    @Test
    public void nationalRoadSearchOpensRoadResultsAndPassedPlaces() throws Exception {
        CellSearchNationRoad road = SearchScreensTest.openEntry(SearchScreensTest.moreClassify(), "道路", CellSearchNationRoad.class);
        server.takeOverConfiguredServers();
        server.answer(200, "{\"message\":0,\"data\":[{\"name\":\"京港澳高速\",\"nrc\":\"G4\"},{\"name\":\"大广高速\",\"nrc\":\"G45\"}]}");
        ((EditText) road.findViewById(R.id.search_keyword)).setText("高速");
        assertTrue(road.findViewById(R.id.search_query_btn).performClick());
        CellSearchNationRoadResult result = started(road, CellSearchNationRoadResult.class);

        ListView list = (ListView) result.findViewById(R.id.drag_list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // Choosing a road asks for the provinces, cities and districts it passes through.
        server.answer(200, "{\"message\":0,\"data\":[{\"name\":\"京港澳高速\",\"nrc\":\"G4\",\"address_code\":["
                + "{\"name\":\"河北省\",\"admin_code\":130000,\"cities\":[{\"name\":\"保定市\",\"admin_code\":130600,"
                + "\"lon\":115.46,\"lat\":38.87,\"dists\":[{\"name\":\"涿州市\",\"admin_code\":130681,\"lon\":115.97,\"lat\":39.48},"
                + "{\"name\":\"定州市\",\"admin_code\":130682,\"lon\":114.99,\"lat\":38.52}]}]}]}]}");
        CellSearchRoadPassPlace places = openRowAt(result, R.id.drag_list, list.getHeaderViewsCount(), CellSearchRoadPassPlace.class);
        assertEquals("京港澳高速途经区域", ((TextView) places.findViewById(R.id.view_title_text)).getText().toString());
        assertEquals(1, ((android.widget.ExpandableListView) places.findViewById(R.id.cell_search_roadpassplace_exlist)).getCount());

        CellSearchRoadPassPlacesOnMap onMap = open(places, R.id.cell_search_roadpassplace_button_addplace, CellSearchRoadPassPlacesOnMap.class);
        assertNotNull(onMap.findViewById(R.id.button_next_place));
        onMap.findViewById(R.id.image_exit).performClick();
        assertTrue(onMap.isFinishing());
    }

    @Test
    public void intersectionSearchOpensRoadsCrossingsMapAndResults() throws Exception {
        CellSearchIntersectionFirstRoad first = open(SearchScreensTest.searchByName(), R.id.search_name_actor_road_layout, CellSearchIntersectionFirstRoad.class);
        server.takeOverConfiguredServers();
        server.answer(200, "{\"message\":0,\"data\":[{\"admin_code\":110105,\"fname\":\"建国路\",\"id\":11},"
                + "{\"admin_code\":110105,\"fname\":\"建国门外大街\",\"id\":12}]}");
        ((EditText) first.findViewById(R.id.search_edit)).setText("建国");
        assertTrue(first.findViewById(R.id.search_button).performClick());
        CellSearchIntersectionFirstRoadResult roads = started(first, CellSearchIntersectionFirstRoadResult.class);

        // Choosing a road asks the server for the roads that cross it.
        server.answer(200, "{\"message\":0,\"data\":[{\"admin_code\":110105,\"lat\":367777468,\"lon\":1072721447,"
                + "\"distance\":300,\"fname\":\"建国路\",\"sname\":\"东三环\",\"fnamef\":\"J\",\"snamef\":\"D\","
                + "\"fnamep\":\"jianguolu\",\"snamep\":\"dongsanhuan\"}]}");
        CellSearchIntersectionSecondRoad second = openRow(roads, R.id.first_road_result_list, CellSearchIntersectionSecondRoad.class);
        // Naming the crossing road asks for the crossings of the two roads.
        ((EditText) second.findViewById(R.id.searchEditText)).setText("东三环");
        assertTrue(second.findViewById(R.id.searchButton).performClick());
        CellSearchIntersectionResult both = started(second, CellSearchIntersectionResult.class);
        assertTrue(server.requests().get(server.requests().size() - 1).toString(), server.requests().get(server.requests().size() - 1).uri.contains("%E4%B8%9C%E4%B8%89%E7%8E%AF"));
        ListView crossings = (ListView) both.findViewById(R.id.intersection_list);
        assertEquals(1, crossings.getCount() - crossings.getHeaderViewsCount() - crossings.getFooterViewsCount());

        ListView crossing = (ListView) second.findViewById(R.id.result_list);
        assertEquals(1, crossing.getCount() - crossing.getHeaderViewsCount() - crossing.getFooterViewsCount());
        int row = crossing.getHeaderViewsCount();
        assertTrue(crossing.performItemClick(crossing.getAdapter().getView(row, null, crossing), row, row));
        CellSearchIntersectionResultMap map = started(second, CellSearchIntersectionResultMap.class);
        assertNotNull(map.mapView);
    }

    /** The bus server's little-endian records; every number here keeps each of its bytes below 0x80. */
    static final class Bytes {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Bytes b(int v) {
            assertTrue(v >= 0 && v < 0x80);
            out.write(v);
            return this;
        }

        Bytes s(int v) {
            return b(v & 0xff).b(v >> 8 & 0xff);
        }

        Bytes i(int v) {
            return s(v & 0xffff).s(v >>> 16);
        }

        Bytes t(String text) {
            byte[] x = text.getBytes(StandardCharsets.UTF_8);
            out.write(x, 0, x.length);
            return this;
        }

        /** A line's head as BusLineQuery reads it: 2 stations, 06:00 to 22:00, every 10 minutes. */
        Bytes line(String name) {
            return b(1).b(1).i(5).b(0).i(0x1000).b(name.getBytes(StandardCharsets.UTF_8).length).s(2)
                    .t("06:00").t("22:00").s(60).s(10).s(20).s(10).b(1).t(name);
        }

        Bytes station(int guid, String name, int lat, int lon) {
            return i(guid).b(name.getBytes(StandardCharsets.UTF_8).length).t(name).i(lat).i(lon);
        }

        String text() {
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Clicks the row of the list at the position, once the list shows it, and returns what it starts. */
    static <T extends Activity> T openRowAt(Activity from, int listId, int row, Class<T> screen) {
        ListView list = (ListView) from.findViewById(listId);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getCount() > row);
        View view = list.getAdapter().getView(row, null, list);
        assertTrue(list.performItemClick(view, row, list.getAdapter().getItemId(row)));
        return started(from, screen);
    }

    @Test
    public void busSearchOpensLinesDetailAndStationMap() throws Exception {
        CellSearchBusRoute bus = open(SearchScreensTest.searchByName(), R.id.search_name_actor_bus_layout, CellSearchBusRoute.class);
        server.takeOverConfiguredServers();
        server.answer(200, new Bytes().b(0).s(1).i(1).line("1路").text());
        ((EditText) bus.findViewById(R.id.search_value)).setText("1路");
        assertTrue(bus.findViewById(R.id.search_btn).performClick());
        CellSearchBusRouteList lines = started(bus, CellSearchBusRouteList.class);
        assertTrue(server.requests().toString(), server.requests().get(server.requests().size() - 1).uri.contains("linename="));

        // The line's stations as the detail server sends them: the line, its course, its stops.
        int lat = 0x15701000;
        int lon = 0x3F704000;
        server.answer(200, new Bytes().b(0).s(2).i(1).line("1路").i(lon).i(lat).s(1).s(16).s(16)
                .station(1, "北京站", lat, lon).station(2, "东单", lat + 0x1000, lon + 0x1000).text());
        CellSearchBusDetailList detail = openRowAt(lines, R.id.realcellListView, 0, CellSearchBusDetailList.class);
        assertEquals("1路", ((TextView) detail.findViewById(R.id.busline_name)).getText().toString());

        CellSearchBusView map = openRowAt(detail, R.id.bus_stations, 1, CellSearchBusView.class);
        assertEquals(1, map.stationIndex);
        map.findViewById(R.id.mapButton).performClick();
        assertTrue(map.isFinishing());
    }

    /**
     * A GPS fix from 4 satellites at 39.9N 116.4E, given to the location service that the program
     * holds for its whole process (an app that targets R or lower keeps GpsStatus).
     */
    static void gpsFix() throws Exception {
        Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.<Long>emptySet(),
                Collections.singleton(LocationManager.BLOCK_GPS_STATUS_USAGE)));
        try {
            GnssStatus.Builder satellites = new GnssStatus.Builder();
            for (int i = 1; i <= 4; i++) {
                satellites.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30f, 45f, 90f, true, true, true, false, 0f, false, 0f);
            }
            Field status = Class.forName("android.location.LocationManager$GpsStatusTransport").getDeclaredField("sGnssStatus");
            status.setAccessible(true);
            status.set(null, satellites.build());
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.9);
            fix.setLongitude(116.4);
            fix.setAccuracy(8f);
            fix.setTime(System.currentTimeMillis());
            shadowOf(SystemServices.getLocationManager()).simulateLocation(fix);
            for (int i = 0; i < 5; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } finally {
            Compatibility.clearOverrides();
        }
    }

    @Test
    public void nationwideSearchOpensOtherCities() throws Exception {
        CellSearchNameViewPager search = SearchScreensTest.searchByName();
        gpsFix();
        server.takeOverConfiguredServers();
        // No place of the name nationwide in one list: the server counts the places in each province.
        server.answer(200, "{\"results\":[{\"name\":\"北京市\",\"num\":3}]}");
        search.findViewById(1).performClick(); // the nationwide tab
        ((EditText) search.nationwideActor.findViewById(R.id.search_edit)).setText("加油站");
        assertTrue(search.nationwideActor.findViewById(R.id.btn_search).performClick());
        CellSearchTryOtherCitys cities = started(search, CellSearchTryOtherCitys.class);
        assertEquals(1, ((android.widget.ExpandableListView) cities.findViewById(R.id.cell_search_tryothercitys_exlist)).getCount());
        cities.findViewById(R.id.view_title_backbutton).performClick();
        assertTrue(cities.isFinishing());
    }
}
