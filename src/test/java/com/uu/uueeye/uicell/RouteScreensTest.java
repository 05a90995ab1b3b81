package com.uu.uueeye.uicell;

import static com.uu.uueeye.uicell.MapScreensTest.main;
import static com.uu.uueeye.uicell.MapScreensTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.uu.engine.user.place.PlaceManager;
import com.uu.engine.user.places.model.TripRecord;
import com.uu.uueeye.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The route screens, opened from the main screen's route tile the way the user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RouteScreensTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        MapScreensTest.reset();
    }

    static CellRouteEdit routeEdit() throws Exception {
        return open(main(), R.id.main_view_tile_4_layout, CellRouteEdit.class);
    }

    @Test
    public void routeTileOpensRouteEdit() throws Exception {
        CellRouteEdit edit = routeEdit();
        assertNotNull(edit.findViewById(R.id.history_list));
        edit.findViewById(R.id.back).performClick();
        assertTrue(edit.isFinishing());
    }

    /** Home renamed from its long-press menu keeps its position; the box starts with its name. */
    @Test
    public void homeRenamedKeepsItsPosition() throws Exception {
        CellMainActivity main = main();
        assertTrue(PlaceManager.getInstance().addPlace(PlaceManager.TYPE_HOME, "Home", "", 1072742400, 367718400));
        CellRouteEdit edit = open(main, R.id.main_view_tile_4_layout, CellRouteEdit.class);
        edit.findViewById(R.id.start_row).performLongClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglittleList);
        shadowOf(options).populateItems();
        assertTrue(options.performItemClick(options.getChildAt(1), 1, 1));
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = (EditText) rename.findViewById(R.id.edit_text);
        assertEquals("Home", name.getText().toString());
        name.setText("My home");
        rename.findViewById(R.id.friend_ok).performClick();
        TripRecord home = (TripRecord) PlaceManager.getInstance().getPlaces().get(0);
        assertEquals("My home", home.getName());
        assertEquals(367718400, home.getLatitude());
        assertEquals(1072742400, home.getLongitude());
    }

    @Test
    public void startPointOpensPositionSelection() throws Exception {
        CellRouteSelectPos select = open(routeEdit(), R.id.select_start_pos, CellRouteSelectPos.class);
        assertNotNull(select.findViewById(R.id.pager));
        select.findViewById(R.id.back).performClick();
        assertTrue(select.isFinishing());
    }

    @Test
    public void positionSelectionOpensMapSelection() throws Exception {
        CellRouteSelectPos select = open(routeEdit(), R.id.select_start_pos, CellRouteSelectPos.class);
        CellRouteSelectView view = open(select, R.id.button_other_city, CellRouteSelectView.class);
        assertNotNull(view.findViewById(R.id.title_label));
        view.findViewById(R.id.back).performClick();
        assertTrue(view.isFinishing());
    }

    /** The picker's row shows both its buttons, each named for what it opens. */
    @Test
    public void positionSelectionShowsMapAndMarksButtons() throws Exception {
        CellRouteSelectPos select = open(routeEdit(), R.id.select_start_pos, CellRouteSelectPos.class);
        assertEquals("On the map", ((Button) select.findViewById(R.id.button_other_city)).getText().toString());
        Button marks = (Button) select.findViewById(R.id.button_locate);
        assertEquals("Marked points", marks.getText().toString());
        assertTrue(marks.getWidth() > 0 && marks.getRight() <= select.getWindow().getDecorView().getWidth());
        assertNotNull(open(select, R.id.button_locate, CellCollectionMarkPoint.class).findViewById(R.id.search_result_list));
    }

    @Test
    public void positionSelectionOpensCitySetting() throws Exception {
        CellRouteSelectPos select = open(routeEdit(), R.id.select_start_pos, CellRouteSelectPos.class);
        CellSearchCitySetting city = open(select, R.id.area_filter_container, CellSearchCitySetting.class);
        assertNotNull(city.findViewById(R.id.city_setting_group_list));
        city.findViewById(R.id.imagebutton_back).performClick();
        assertTrue(city.isFinishing());
    }
}
