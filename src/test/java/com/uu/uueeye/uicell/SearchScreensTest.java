package com.uu.uueeye.uicell;

import static com.uu.uueeye.uicell.MapScreensTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.user.Steps;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The search screens, opened from the main map the way the user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SearchScreensTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        MapScreensTest.reset();
    }

    static CellMainMap mainMap() throws Exception {
        return open(Steps.main(), R.id.main_view_tile_1_layout, CellMainMap.class);
    }

    /** Search by name opens ready: the city data's loading dialog closes by itself once it is in. */
    @Test
    public void mapSearchButtonOpensSearchByName() throws Exception {
        CellSearchNameViewPager search = searchByName();
        assertNotNull(search.findViewById(R.id.search_name_viewpager));
        Dialog loading = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 100 && loading.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse("the loading dialog stays up", loading.isShowing());
        // Touching the empty field shows its Search button; a search for nothing asks for a place.
        search.areaActor.searchEdit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(search.findViewById(R.id.name_search_btn).performClick());
        assertEquals("Please enter a place to search for", ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.back_title_btn).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void mapLocateButtonOpensSearchAround() throws Exception {
        CellSearchArround around = open(mainMap(), R.id.LocationButton2, CellSearchArround.class);
        // The class table: two rows of four classes.
        assertEquals(2, ((android.widget.TableLayout) around.findViewById(R.id.category_table)).getChildCount());
        around.findViewById(R.id.btn_top_back).performClick();
        assertTrue(around.isFinishing());
    }

    /** Clicks the entry that shows the text, once the screen has drawn it, and returns what it starts. */
    static <T extends Activity> T openEntry(Activity from, String text, Class<T> screen) throws Exception {
        ArrayList<View> found = new ArrayList<View>();
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            from.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (found.isEmpty()) {
                Thread.sleep(50);
            }
        }
        assertFalse("no entry " + text, found.isEmpty());
        View entry = found.get(0);
        while (!entry.hasOnClickListeners() && entry.getParent() instanceof View) {
            entry = (View) entry.getParent();
        }
        assertTrue("entry " + text + " takes no tap", entry.hasOnClickListeners() && entry.getWidth() > 0 && entry.getHeight() > 0);
        assertTrue(entry.performClick());
        return MapScreensTest.started(from, screen);
    }

    static CellSearchMoreClassify moreClassify() throws Exception {
        CellSearchArround around = open(mainMap(), R.id.LocationButton2, CellSearchArround.class);
        return openEntry(around, "更多", CellSearchMoreClassify.class);
    }

    @Test
    public void aroundMoreOpensMoreClasses() throws Exception {
        CellSearchMoreClassify more = moreClassify();
        assertNotNull(more.findViewById(R.id.classify_category_four));
        more.findViewById(R.id.title_back).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void moreClassesOpenNationalRoadSearch() throws Exception {
        CellSearchNationRoad road = openEntry(moreClassify(), "道路", CellSearchNationRoad.class);
        assertNotNull(road.findViewById(R.id.show_list));
        road.findViewById(R.id.back_title_btn).performClick();
        assertTrue(road.isFinishing());
    }

    /** Around search's "more" gives the bus line and crossing searches the city to search in. */
    @Test
    public void moreClassesOpenBusLinesAndCrossingsOfTheCity() throws Exception {
        CellSearchMoreClassify more = moreClassify();
        CellSearchBusRoute bus = openEntry(more, "公交线路", CellSearchBusRoute.class);
        assertFalse(bus.isFinishing());
        assertNotNull(bus.findViewById(R.id.historyList));
        CellSearchIntersectionFirstRoad cross = openEntry(more, "交叉路口", CellSearchIntersectionFirstRoad.class);
        assertFalse(cross.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    static CellSearchNameViewPager searchByName() throws Exception {
        return open(mainMap(), R.id.ZoomButton2, CellSearchNameViewPager.class);
    }

    /** The title's right area loads the city data and opens the city setting for the area tab. */
    @Test
    public void searchByNameOpensCitySetting() throws Exception {
        CellSearchCitySetting city = open(searchByName(), R.id.right_layout, CellSearchCitySetting.class);
        assertNotNull(city.findViewById(R.id.city_setting_group_list));
    }

    @Test
    public void searchByNameOpensBusSearch() throws Exception {
        CellSearchBusRoute bus = openEntry(searchByName(), "Bus lines", CellSearchBusRoute.class);
        assertNotNull(bus.findViewById(R.id.historyList));
        bus.findViewById(R.id.back_button).performClick();
        assertTrue(bus.isFinishing());
    }

    @Test
    public void searchByNameOpensIntersectionSearch() throws Exception {
        CellSearchIntersectionFirstRoad cross = openEntry(searchByName(), "Crossings", CellSearchIntersectionFirstRoad.class);
        assertNotNull(cross.findViewById(R.id.intersection_list));
        cross.findViewById(R.id.search_header_left_button).performClick();
        assertTrue(cross.isFinishing());
    }
}
