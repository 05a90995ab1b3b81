package com.uu.uueeye.uicell;

import static com.uu.uueeye.uicell.MapScreensTest.open;
import static com.uu.uueeye.uicell.MapScreensTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.compat.Compatibility;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.os.Environment;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevel.android.rm.RoadMatching;
import com.uu.engine.core.SystemServices;
import com.uu.uueeye.R;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.uicell.user.Steps;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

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
 * The result screens of a search: the user types a keyword, the stand-in server answers from its
 * data files (stubs/server/data), a result opens. The search point without a location fix is the
 * program's default one, 116.3977,39.9064.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SearchResultScreensTest {

    private StandInServer server;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        Steps.end();
    }

    /** Points the program's servers at the stand-in, once the program has started. */
    private <T extends Activity> T standIn(T screen) throws Exception {
        server = LocalServer.standIn(screen.getApplication());
        return screen;
    }

    /** The texts of each row that the list shows, those of a row joined by "|". */
    static List<String> rows(Activity screen, int listId) {
        ListView list = (ListView) screen.findViewById(listId);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            texts.append(texts.length() == 0 || text.isEmpty() ? "" : "|").append(text);
        }
        return texts.toString();
    }

    /** Clicks the row of the list at the position, once the list shows it, and returns what it starts. */
    static <T extends Activity> T openRowAt(Activity from, int listId, int row, Class<T> screen) {
        ListView list = (ListView) from.findViewById(listId);
        shadowOf(Looper.getMainLooper()).idle();
        row += list.getHeaderViewsCount();
        assertTrue(list.getCount() > row);
        View view = list.getAdapter().getView(row, null, list);
        assertTrue(list.performItemClick(view, row, list.getAdapter().getItemId(row)));
        return started(from, screen);
    }

    @Test
    public void searchByNameShowsNearestPlacesThenMapAndDetail() throws Exception {
        CellSearchNameViewPager search = standIn(SearchScreensTest.searchByName());
        search.areaActor.searchEdit.setText("加油站");
        assertTrue(search.findViewById(R.id.name_search_btn).performClick());
        CellSearchNameResult result = started(search, CellSearchNameResult.class);
        assertEquals("[中石化加油站 ( 建国门 ) |建国门内大街18号|2.8km, 中石油加油站 ( 复兴门 ) |复兴门内大街2号|3.2km, "
                + "中石化加油站 ( 安定门 ) |安定门东大街5号|4.9km]", rows(result, R.id.cell_search_result_list).toString());
        // One page of rows: the list's footer, which would load page 2, is off and shows nothing.
        assertFalse(shows(result, "上拉加载"));

        CellPoiDetail detail = detailOfFirstRow(result);
        assertEquals("中石化加油站(建国门)", ((TextView) detail.findViewById(R.id.nearby_right_detail_top_name)).getText().toString());
        // The rows that search around with no class (the engine refuses an empty keyword) stay hidden.
        for (int row : new int[] {R.id.action_button_1, R.id.action_button_2, R.id.action_button_3, R.id.action_button_4}) {
            assertFalse(detail.findViewById(row).isShown());
        }

        // Around the chosen place: the places of the class nearest to it.
        CellSearchArround around = open(detail, R.id.action_button_5, CellSearchArround.class);
        ((EditText) around.findViewById(R.id.search_input)).setText("停车场");
        assertTrue(around.findViewById(R.id.search_button_submit).performClick());
        assertEquals("[王府井停车场|王府井大街88号|1.8km, 前门停车场|前门大街9号|3.1km, 西单停车场|西单北大街1号|4.8km]",
                rows(started(around, CellSearchArroundResult.class), R.id.poi_listview).toString());
    }

    /** Opens the first row's place on the map, then its detail from the bubble over it. */
    private static CellPoiDetail detailOfFirstRow(CellSearchNameResult result) throws Exception {
        CellSearchNameResultMap map = openRowAt(result, R.id.cell_search_result_list, 0, CellSearchNameResultMap.class);
        // The map's refresh thread puts the chosen place's bubble up once the screen has resumed.
        for (int i = 0; i < 100 && map.mapView.getPopupOverlay() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("no bubble over the chosen place", map.mapView.getPopupOverlay());
        // The bubble is drawn on the map's GL layer; its title item reports action 4 to this callback.
        map.popupCallback.onItemClick(4);
        return started(map, CellPoiDetail.class);
    }

    /** Whether the screen shows the text where a user sees it (not clipped away by a view of no height). */
    private static boolean shows(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<View>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The detail screen built again with no place in the session (as Android rebuilds it once the
     * program's process has ended) closes itself instead of crashing.
     */
    @Test
    public void detailWithNoPlaceClosesItself() throws Exception {
        Steps.main();
        SharedSession.setPopupInfo(null);
        CellPoiDetail detail = Robolectric.buildActivity(CellPoiDetail.class, new Intent()).create().get();
        assertTrue(detail.isFinishing());
    }

    /** A place marked from its detail keeps all its phone numbers. */
    @Test
    public void placeMarkedFromItsDetailKeepsItsPhones() throws Exception {
        CellSearchNameViewPager search = standIn(SearchScreensTest.searchByName());
        search.areaActor.searchEdit.setText("东来顺");
        assertTrue(search.findViewById(R.id.name_search_btn).performClick());
        CellPoiDetail detail = detailOfFirstRow(started(search, CellSearchNameResult.class));
        CellCollectionMarkPointEdit mark = open(detail, R.id.nearby_right_detail_top_router, CellCollectionMarkPointEdit.class);
        assertEquals("010-65139661;010-65139662", ((EditText) mark.findViewById(R.id.mark_phone)).getText().toString());
    }

    @Test
    public void searchAroundShowsNearestPlacesAndMap() throws Exception {
        CellSearchArround around = standIn(open(SearchScreensTest.mainMap(), R.id.LocationButton2, CellSearchArround.class));
        ((EditText) around.findViewById(R.id.search_input)).setText("停车场");
        assertTrue(around.findViewById(R.id.search_button_submit).performClick());
        CellSearchArroundResult result = started(around, CellSearchArroundResult.class);
        assertEquals("[王府井停车场|王府井大街88号|910m, 前门停车场|前门大街9号|1.9km, 西单停车场|西单北大街1号|3.3km]",
                rows(result, R.id.poi_listview).toString());

        CellSearchArroundResultMap map = openRowAt(result, R.id.poi_listview, 0, CellSearchArroundResultMap.class);
        assertEquals(0, map.selectedIndex);
        map.findViewById(R.id.map_next_btn).performClick();
        assertEquals(1, map.selectedIndex);
    }

    /** Around my position, a GPS fix at Wangfujing: the places nearest the fix, at their distance from it. */
    @Test
    public void searchAroundMyPositionShowsPlacesNearestIt() throws Exception {
        CellMainMap map = standIn(SearchScreensTest.mainMap());
        try {
            MoreMapScreensTest.allowGpsStatus();
            MoreMapScreensTest.gpsFix(39.915, 116.4115);
        } finally {
            Compatibility.clearOverrides();
        }
        CellSearchArround around = open(map, R.id.LocationButton2, CellSearchArround.class);
        ((EditText) around.findViewById(R.id.search_input)).setText("停车场");
        assertTrue(around.findViewById(R.id.search_button_submit).performClick());
        assertEquals("[王府井停车场|王府井大街88号|0m, 前门停车场|前门大街9号|2.5km, 西单停车场|西单北大街1号|3.3km]",
                rows(started(around, CellSearchArroundResult.class), R.id.poi_listview).toString());
    }

    /** With no saved area, a search by name in another chosen city searches around that city. */
    @Test
    public void searchByNameInAChosenCitySearchesThere() throws Exception {
        ActivityController<CellSearchNameViewPager> screen = Robolectric.buildActivity(CellSearchNameViewPager.class,
                Steps.click(SearchScreensTest.mainMap(), R.id.ZoomButton2)).setup();
        CellSearchNameViewPager search = screen.get();
        Intent choosing = Steps.click(search, R.id.right_layout);
        CellSearchCitySetting cities = Steps.open(choosing, CellSearchCitySetting.class);
        // Shanghai (the second province), all of it.
        assertTrue(cities.cityExpandList.performItemClick(null, 1, 1));
        assertTrue(cities.cityExpandList.performItemClick(null, 2, 2));
        shadowOf(search).receiveResult(choosing, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        screen.pause().resume();
        standIn(search).areaActor.searchEdit.setText("加油站");
        assertTrue(search.findViewById(R.id.name_search_btn).performClick());
        assertEquals("[中石化加油站 ( 人民广场 ) |西藏中路100号|310m]", rows(started(search, CellSearchNameResult.class), R.id.cell_search_result_list).toString());
    }

    /** With no saved area, a route point searched by name in another chosen city is searched for there. */
    @Test
    public void routePointSearchedByNameInAChosenCityIsSearchedThere() throws Exception {
        ActivityController<CellRouteSelectPos> screen = Robolectric.buildActivity(CellRouteSelectPos.class,
                Steps.click(RouteScreensTest.routeEdit(), R.id.select_start_pos)).setup();
        CellRouteSelectPos select = screen.get();
        // What the title's city button starts once the city data is loaded (CitySearchResultTask).
        Intent choosing = new Intent(select, CellSearchCitySetting.class).putExtra("comeFromType", 3);
        select.startActivityForResult(choosing, 0);
        CellSearchCitySetting cities = Steps.open(Steps.started(select), CellSearchCitySetting.class);
        // Shanghai (the second province), all of it.
        assertTrue(cities.cityExpandList.performItemClick(null, 1, 1));
        assertTrue(cities.cityExpandList.performItemClick(null, 2, 2));
        shadowOf(select).receiveResult(choosing, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        screen.pause().resume();
        ((EditText) standIn(select).findViewById(R.id.search_keyword_input)).setText("加油站");
        assertTrue(select.findViewById(R.id.search_name_button).performClick());
        assertEquals("[中石化加油站 ( 人民广场 ) |西藏中路100号|310m]", rows(started(select, CellSearchNameResult.class), R.id.cell_search_result_list).toString());
    }

    /** A class of the around screen's table is searched by a tap on it; back on the screen, the next. */
    @Test
    public void aroundTableClassShowsNearestPlacesOfTheClass() throws Exception {
        ActivityController<CellSearchArround> screen = Robolectric.buildActivity(CellSearchArround.class,
                Steps.click(SearchScreensTest.mainMap(), R.id.LocationButton2)).setup();
        CellSearchArround around = standIn(screen.get());
        CellSearchArroundResult result = SearchScreensTest.openEntry(around, "酒店", CellSearchArroundResult.class);
        assertEquals("[北京饭店|东长安街33号|490m, 民族饭店|复兴门内大街51号|4.5km]", rows(result, R.id.poi_listview).toString());
        result.finish();
        screen.pause().resume();
        result = SearchScreensTest.openEntry(around, "美食", CellSearchArroundResult.class);
        assertEquals("[东来顺饭庄(王府井店)|王府井大街198号|810m, 全聚德烤鸭店(前门店)|前门大街30号|1.6km]", rows(result, R.id.poi_listview).toString());
        result.finish();
        screen.pause().resume();
        result = SearchScreensTest.openEntry(around, "ATM", CellSearchArroundResult.class);
        assertEquals("[中国银行(西单支行)|西单北大街110号|3.3km, 工商银行(平安大街支行)|平安里西大街28号|3.5km]", rows(result, R.id.poi_listview).toString());
    }

    @Test
    public void classSearchShowsNearestPlacesOfTheClass() throws Exception {
        CellSearchMoreClassify classes = standIn(SearchScreensTest.moreClassify());
        CellSearchArroundResult result = SearchScreensTest.openEntry(classes, "加油站", CellSearchArroundResult.class);
        assertEquals("[中石化加油站(建国门)|建国门内大街18号|1.4km, 中石油加油站(复兴门)|复兴门内大街2号|4.5km, "
                + "中石化加油站(安定门)|安定门东大街5号|4.7km]", rows(result, R.id.poi_listview).toString());
    }

    @Test
    public void nationalRoadSearchShowsRoadsAndPassedPlaces() throws Exception {
        CellSearchNationRoad road = standIn(SearchScreensTest.openEntry(SearchScreensTest.moreClassify(), "道路", CellSearchNationRoad.class));
        ((EditText) road.findViewById(R.id.search_keyword)).setText("不存在");
        assertEquals("No result found", toastAfter(road, R.id.search_query_btn));
        ((EditText) road.findViewById(R.id.search_keyword)).setText("高速");
        assertTrue(road.findViewById(R.id.search_query_btn).performClick());
        CellSearchNationRoadResult result = started(road, CellSearchNationRoadResult.class);
        assertEquals("[京港澳高速, 京哈高速]", rows(result, R.id.drag_list).toString());
        // A tap on the list's pull header (row 0), which names no road, asks nothing and leaves later taps working.
        assertTrue(result.resultListView.performItemClick(result.resultListView.getAdapter().getView(0, null, result.resultListView), 0, 0));

        CellSearchRoadPassPlace places = openRowAt(result, R.id.drag_list, 0, CellSearchRoadPassPlace.class);
        assertEquals("京港澳高速途经区域", ((TextView) places.findViewById(R.id.view_title_text)).getText().toString());
        assertEquals(2, ((android.widget.ExpandableListView) places.findViewById(R.id.cell_search_roadpassplace_exlist)).getCount());

        CellSearchRoadPassPlacesOnMap onMap = open(places, R.id.cell_search_roadpassplace_button_addplace, CellSearchRoadPassPlacesOnMap.class);
        assertNotNull(onMap.findViewById(R.id.button_next_place));
    }

    /** Built again over the same road, as a rotation builds it, the list names each area once. */
    @Test
    public void roadPassPlacesKeepTheirNamesWhenTheScreenIsBuiltAgain() throws Exception {
        CellSearchNationRoad road = standIn(SearchScreensTest.openEntry(SearchScreensTest.moreClassify(), "道路", CellSearchNationRoad.class));
        ((EditText) road.findViewById(R.id.search_keyword)).setText("高速");
        assertTrue(road.findViewById(R.id.search_query_btn).performClick());
        CellSearchNationRoadResult result = started(road, CellSearchNationRoadResult.class);
        CellSearchRoadPassPlace places = openRowAt(result, R.id.drag_list, 1, CellSearchRoadPassPlace.class);
        assertEquals("[北京市>北京市|(2), 河北省>三河市(廊坊市)]", areas(places).toString());
        CellSearchRoadPassPlace again = Robolectric.buildActivity(CellSearchRoadPassPlace.class, places.getIntent()).setup().get();
        assertEquals("[北京市>北京市|(2), 河北省>三河市(廊坊市)]", areas(again).toString());
    }

    /** A road's passed places asked for, then cancelled while the answer is on its way: they don't open, and a tap asks again. */
    @Test
    public void roadPassPlacesCancelledDoNotOpen() throws Exception {
        CellSearchNationRoad road = standIn(SearchScreensTest.openEntry(SearchScreensTest.moreClassify(), "道路", CellSearchNationRoad.class));
        ((EditText) road.findViewById(R.id.search_keyword)).setText("高速");
        assertTrue(road.findViewById(R.id.search_query_btn).performClick());
        CellSearchNationRoadResult result = started(road, CellSearchNationRoadResult.class);
        try (LocalServer slow = new LocalServer().forwardTo("http://127.0.0.1:" + server.port())) {
            slow.takeOverConfiguredServers();
            CountDownLatch answer = slow.hold();
            ListView list = result.resultListView;
            assertTrue(list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0));
            ShadowDialog.getLatestDialog().cancel();
            shadowOf(Looper.getMainLooper()).idle();
            answer.countDown();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNull(shadowOf(result).getNextStartedActivity());
            openRowAt(result, R.id.drag_list, 0, CellSearchRoadPassPlace.class);
        }
    }

    /** The second-level areas of the pass-through list, each under its province. */
    private static List<String> areas(CellSearchRoadPassPlace places) {
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) places.findViewById(R.id.cell_search_roadpassplace_exlist);
        android.widget.ExpandableListAdapter provinces = list.getExpandableListAdapter();
        List<String> areas = new ArrayList<String>();
        for (int g = 0; g < provinces.getGroupCount(); g++) {
            for (int c = 0; c < provinces.getChildrenCount(g); c++) {
                android.widget.ExpandableListView cities = (android.widget.ExpandableListView) provinces
                        .getChildView(g, c, false, null, list).findViewById(R.id.city_expand_listview);
                areas.add(texts(provinces.getGroupView(g, false, null, list)) + ">"
                        + texts(cities.getExpandableListAdapter().getGroupView(0, false, null, cities)));
            }
        }
        return areas;
    }

    @Test
    public void intersectionSearchShowsRoadsCrossingsAndMap() throws Exception {
        CellSearchIntersectionFirstRoad first = standIn(open(SearchScreensTest.searchByName(), R.id.search_name_actor_road_layout, CellSearchIntersectionFirstRoad.class));
        ((EditText) first.findViewById(R.id.search_edit)).setText("长安");
        assertTrue(first.findViewById(R.id.search_button).performClick());
        CellSearchIntersectionFirstRoadResult roads = started(first, CellSearchIntersectionFirstRoadResult.class);
        assertEquals("Roads named 长安", ((TextView) roads.findViewById(R.id.search_header_title_text)).getText().toString());
        assertEquals("[长安街]", rows(roads, R.id.first_road_result_list).toString());

        // Choosing a road asks for the roads that cross it; naming one asks for the crossings of the two.
        CellSearchIntersectionSecondRoad second = openRowAt(roads, R.id.first_road_result_list, 0, CellSearchIntersectionSecondRoad.class);
        ((EditText) second.findViewById(R.id.searchEditText)).setText("平安大街");
        assertEquals("No result found", toastAfter(second, R.id.searchButton));
        ((EditText) second.findViewById(R.id.searchEditText)).setText("东二环");
        assertTrue(second.findViewById(R.id.searchButton).performClick());
        CellSearchIntersectionResult both = started(second, CellSearchIntersectionResult.class);
        assertEquals("[东二环|Crossings of 长安街|3km]", rows(both, R.id.intersection_list).toString());
        assertEquals("[王府井大街|Roads crossing 长安街|1.1km, 东二环|Roads crossing 长安街|3km, 西二环|Roads crossing 长安街|3.6km, "
                + "京哈高速|Roads crossing 长安街|5.3km]", rows(second, R.id.result_list).toString());

        CellSearchIntersectionResultMap map = openRowAt(second, R.id.result_list, 0, CellSearchIntersectionResultMap.class);
        assertNotNull(map.mapView);
    }

    @Test
    public void busSearchShowsLinesStopsAndStopMap() throws Exception {
        CellSearchBusRoute bus = standIn(open(SearchScreensTest.searchByName(), R.id.search_name_actor_bus_layout, CellSearchBusRoute.class));
        ((EditText) bus.findViewById(R.id.search_value)).setText("路");
        assertTrue(bus.findViewById(R.id.search_btn).performClick());
        CellSearchBusRouteList lines = started(bus, CellSearchBusRouteList.class);
        assertEquals("[1路|05:00 - 23:00|Every 5 min, 2路|05:30 - 22:30|Every 8 min]", rows(lines, R.id.realcellListView).toString());

        CellSearchBusDetailList detail = openRowAt(lines, R.id.realcellListView, 1, CellSearchBusDetailList.class);
        assertEquals("2路", ((TextView) detail.findViewById(R.id.busline_name)).getText().toString());
        assertEquals("[1|永定门, 2|珠市口, 3|前门, 4|天安门东, 5|王府井, 6|灯市西口, 7|王府井北口]", rows(detail, R.id.bus_stations).toString());

        CellSearchBusView map = openRowAt(detail, R.id.bus_stations, 2, CellSearchBusView.class);
        assertEquals(2, map.stationIndex);
    }

    /** A line's fare is kept in jiao: 20 shows as ￥2, and 25 as ￥2.5, not ￥2. */
    @Test
    public void busDetailShowsTheJiaoOfAFare() throws Exception {
        Intent busScreen = Steps.click(SearchScreensTest.searchByName(), R.id.search_name_actor_bus_layout);
        // Beijing's lines, whatever city an earlier test chose.
        CellSearchBusRoute bus = standIn(Steps.open(busScreen.putExtra("cityCode", 110000), CellSearchBusRoute.class));
        ((EditText) bus.findViewById(R.id.search_value)).setText("路");
        assertTrue(bus.findViewById(R.id.search_btn).performClick());
        CellSearchBusRouteList lines = started(bus, CellSearchBusRouteList.class);
        CellSearchBusDetailList detail = openRowAt(lines, R.id.realcellListView, 1, CellSearchBusDetailList.class);
        assertEquals("￥2/可以刷卡", ((TextView) detail.findViewById(R.id.bus_price)).getText().toString());
        Intent fare = new Intent(detail.getIntent()).putExtra("fullPrice", 25);
        CellSearchBusDetailList other = Robolectric.buildActivity(CellSearchBusDetailList.class, fare).setup().get();
        assertEquals("￥2.5/可以刷卡", ((TextView) other.findViewById(R.id.bus_price)).getText().toString());
    }

    /**
     * Typing a line's name searches at once; the user searches, cancels while that first search
     * still waits for its answer, and searches again: the lines show.
     */
    @Test
    public void busSearchAgainAfterACancelledOneShowsItsLines() throws Exception {
        Intent busScreen = Steps.click(SearchScreensTest.searchByName(), R.id.search_name_actor_bus_layout);
        CellSearchBusRoute bus = Steps.open(busScreen.putExtra("cityCode", 110000), CellSearchBusRoute.class);
        try (LocalServer slow = new LocalServer()) {
            slow.serveNetworkLayer(bus.getApplication());
            CountDownLatch answer = slow.hold();
            ((EditText) bus.findViewById(R.id.search_value)).setText("路");
            for (int i = 0; i < 100 && slow.requests().isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertFalse("the search as typed never asked", slow.requests().isEmpty());
            assertTrue(bus.findViewById(R.id.search_btn).performClick());
            ShadowDialog.getLatestDialog().cancel();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(standIn(bus).findViewById(R.id.search_btn).performClick());
            answer.countDown();
        }
        assertEquals("[1路|05:00 - 23:00|Every 5 min, 2路|05:30 - 22:30|Every 8 min]",
                rows(started(bus, CellSearchBusRouteList.class), R.id.realcellListView).toString());
    }

    /** A page of lines that fails while the network is down comes on the next scroll to the end: 16 lines, none skipped. */
    @Test
    public void busLinePageThatFailedComesOnTheNextScroll() throws Exception {
        Intent busScreen = Steps.click(SearchScreensTest.searchByName(), R.id.search_name_actor_bus_layout);
        // Beijing's lines, whatever city an earlier test chose.
        CellSearchBusRoute bus = standIn(Steps.open(busScreen.putExtra("cityCode", 110000), CellSearchBusRoute.class));
        ((EditText) bus.findViewById(R.id.search_value)).setText("专");
        assertTrue(bus.findViewById(R.id.search_btn).performClick());
        CellSearchBusRouteList lines = started(bus, CellSearchBusRouteList.class);
        assertEquals(15, rows(lines, R.id.realcellListView).size());
        server.stop();
        scrollToEnd(lines);
        standIn(lines);
        scrollToEnd(lines);
        List<String> shown = rows(lines, R.id.realcellListView);
        assertEquals(16, shown.size());
        assertEquals("专16|06:00 - 20:00|Every 10 min", shown.get(15));
    }

    /** Scrolls the list to its last row and waits until the page it asks for comes or fails. */
    private static void scrollToEnd(Activity screen) throws InterruptedException {
        ListView list = (ListView) screen.findViewById(R.id.realcellListView);
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void nationwideSearchShowsProvincesThenPlacesOfOne() throws Exception {
        CellSearchNameViewPager search = standIn(SearchScreensTest.searchByName());
        try {
            fix(39.9, 116.4);
            search.findViewById(1).performClick(); // the nationwide tab
            ((EditText) search.nationwideActor.findViewById(R.id.search_edit)).setText("加油站");
            assertTrue(search.nationwideActor.findViewById(R.id.btn_search).performClick());
            CellSearchTryOtherCitys cities = started(search, CellSearchTryOtherCitys.class);
            android.widget.ExpandableListView provinces = (android.widget.ExpandableListView) cities.findViewById(R.id.cell_search_tryothercitys_exlist);
            assertEquals(2, provinces.getCount());

            assertTrue(provinces.performItemClick(null, 1, 1));
            CellSearchNameResult result = started(cities, CellSearchNameResult.class);
            assertEquals("[中石化加油站(人民广场)|西藏中路100号|310m]", rows(result, R.id.cell_search_result_list).toString());
        } finally {
            Compatibility.clearOverrides();
        }
    }

    /** A search that finds nothing says only that: a name, a crossing's first road, a bus line. */
    @Test
    public void searchesThatFindNothingSayNoResult() throws Exception {
        CellSearchNameViewPager search = standIn(SearchScreensTest.searchByName());
        search.areaActor.searchEdit.setText("麦当劳");
        assertEquals("No result found", toastAfter(search, R.id.name_search_btn));
        assertEquals("未找到结果", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.search_name_list_empty_view)).getText().toString());
        assertEquals("在\"麦当劳\"没有找到该地点", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name_search_suggest_list_item_text2)).getText().toString());
        CellSearchIntersectionFirstRoad first = open(search, R.id.search_name_actor_road_layout, CellSearchIntersectionFirstRoad.class);
        ((EditText) first.findViewById(R.id.search_edit)).setText("无名路");
        assertEquals("No result found", toastAfter(first, R.id.search_button));
        CellSearchBusRoute bus = open(search, R.id.search_name_actor_bus_layout, CellSearchBusRoute.class);
        ((EditText) bus.findViewById(R.id.search_value)).setText("999路");
        assertEquals("No result found", toastAfter(bus, R.id.search_btn));
    }

    /** Clicks the view and returns the last toast shown once the search's answer has come. */
    private static String toastAfter(Activity screen, int viewId) throws Exception {
        int shown = ShadowToast.shownToastCount();
        assertTrue(screen.findViewById(viewId).performClick());
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == shown; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A GPS fix from 4 satellites, given to the location service that the program holds for its
     * whole process (an app that targets R or lower keeps GpsStatus).
     */
    static void fix(double lat, double lon) throws Exception {
        Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.<Long>emptySet(),
                Collections.singleton(LocationManager.BLOCK_GPS_STATUS_USAGE)));
        GnssStatus.Builder satellites = new GnssStatus.Builder();
        for (int i = 1; i <= 4; i++) {
            satellites.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30f, 45f, 90f, true, true, true, false, 0f, false, 0f);
        }
        Field status = Class.forName("android.location.LocationManager$GpsStatusTransport").getDeclaredField("sGnssStatus");
        status.setAccessible(true);
        status.set(null, satellites.build());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(SystemServices.getLocationManager()).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
