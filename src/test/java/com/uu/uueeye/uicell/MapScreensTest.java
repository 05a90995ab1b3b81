package com.uu.uueeye.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.solvevel.android.util.GeoPoint;
import com.uu.app.service.EngineGateway;
import com.uu.app.service.VersionSettingsStore;
import com.uu.engine.file.util.FileIo;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.model.FlagSet;
import com.uu.engine.user.device.DeviceInfo;
import com.uu.engine.user.favorite.store.FavoriteStore;
import com.uu.engine.user.favorites.marker.db.PoiDbAccess;
import com.uu.model.PoiDetail;
import com.uu.model.PoiExtra;
import com.uu.uueeye.R;
import com.uu.uueeye.StartUp;
import com.uu.uueeye.state.ScreenMetrics;
import com.uu.uueeye.uicell.base.GlobalApplication;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.user.CellUserMyUU;
import com.uu.uueeye.uicell.user.Steps;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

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

/**
 * The main screen's tiles and the screens behind them (main map, electronic eyes, measuring
 * distance, prompt and map settings, mark points, my track): each screen is opened the way the
 * user reaches it, from the program's start.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MapScreensTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Each test is a fresh start of the program, as a new process would be. */
    @After
    public void tearDown() {
        reset();
    }

    static void reset() {
        GlobalApplication.initialized = false;
        UIActivity.activityList.clear();
    }

    /** Starts the program as the launcher does and returns the main screen that StartUp opens. */
    static CellMainActivity main() throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartUp startUp = Robolectric.buildActivity(StartUp.class, launch).setup().get();
        Intent main = null;
        for (int i = 0; i < 200 && main == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            main = shadowOf(startUp).getNextStartedActivity();
            if (main == null) {
                Thread.sleep(100);
            }
        }
        assertNotNull("StartUp never opened the main screen", main);
        return Robolectric.buildActivity(CellMainActivity.class, main).setup().get();
    }

    /** Returns the screen that an action on from starts (on the UI thread or a worker), built from its intent. */
    static <T extends Activity> T started(Activity from, Class<T> screen) {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks the view and returns the screen it starts. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        View view = from.findViewById(viewId);
        assertNotNull("no view " + viewId, view);
        assertTrue(view.performClick());
        return started(from, screen);
    }

    @Test
    public void mapTileOpensTheMainMap() throws Exception {
        CellMainMap map = open(main(), R.id.main_view_tile_1_layout, CellMainMap.class);
        assertNotNull(map.findViewById(R.id.LayerButton));
        map.findViewById(R.id.ZoomButton1).performClick();
        assertTrue(map.isFinishing());
    }

    @Test
    public void eeyeTileOpensTheEeyeMap() throws Exception {
        CellEeyeMap map = open(main(), R.id.main_view_tile_6_layout, CellEeyeMap.class);
        assertNotNull(map.findViewById(R.id.speed_bar));
        map.findViewById(R.id.voive_set).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The eye map's info panel shows the last and top speeds (kept in m/s) in km/h. */
    @Test
    public void eeyeMapInfoShowsSpeedsInKmPerHour() throws Exception {
        ScreenMetrics.screenWidth = 5;
        ScreenMetrics.screenHeight = 10;
        try {
            CellEeyeMap map = open(main(), R.id.main_view_tile_6_layout, CellEeyeMap.class);
            map.dealLoactionChangeFun();
            assertEquals("18", ((TextView) map.findViewById(R.id.main_map_info_speed_text)).getText().toString());
            assertEquals("36km/h", ((TextView) map.findViewById(R.id.main_map_info_avg_speed_text)).getText().toString());
        } finally {
            ScreenMetrics.screenWidth = 0;
            ScreenMetrics.screenHeight = 0;
        }
    }

    /** The longitude the given metres west of 116.35E, on the parallel 39.97N. */
    private static double west(int metres) {
        return 116.35 - metres / (111319.0 * Math.cos(Math.toRadians(39.97)));
    }

    /**
     * The eye map's add while driving east: the grid shows the twelve eye types as twelve images
     * told apart, and the red light camera added there warns the car coming east to it again.
     */
    @Test
    public void eeyeAddedDrivingEastWarnsDrivingEast() throws Exception {
        ActivityController<CellEeyeMap> eyeMap = MoreMapScreensTest.openEeyeMap(MoreMapScreensTest.main());
        CellEeyeMap map = eyeMap.get();
        try {
            for (int m = 100; m >= 0; m -= 10) {
                MoreMapScreensTest.gpsFix(39.97, west(m), 90f);
            }
            Intent adding = Steps.click(map, R.id.close_eye_h);
            eyeMap.pause();
            ActivityController<CellAddUueeye> add = Robolectric.buildActivity(CellAddUueeye.class, adding).setup();
            GridView types = (GridView) add.get().findViewById(R.id.gvMessageList);
            shadowOf(types).populateItems();
            Set<Integer> colours = new HashSet<Integer>();
            for (int i = 0; i < types.getCount(); i++) {
                colours.add(((BitmapDrawable) ((ImageView) types.getChildAt(i)).getDrawable()).getBitmap().getPixel(8, 8));
            }
            assertEquals(12, colours.size());
            assertTrue(types.performItemClick(types.getChildAt(0), 0, 0));
            assertTrue(add.get().isFinishing());
            add.pause().stop().destroy();
            eyeMap.resume();
            for (int m = 400; m >= 200; m -= 25) {
                MoreMapScreensTest.gpsFix(39.97, west(m), 90f);
            }
            assertEquals("200 m", map.distanceText.getText().toString());
        } finally {
            MoreMapScreensTest.endGpsStatus();
        }
    }

    @Test
    public void toolboxOpensMeasuringDistance() throws Exception {
        CellToolBox toolBox = open(main(), R.id.main_view_tile_7_layout, CellToolBox.class);
        CellMeasuringDistance measure = open(toolBox, R.id.btn_range, CellMeasuringDistance.class);
        assertNotNull(measure.findViewById(R.id.TotalText));
        measure.findViewById(R.id.BackButton).performClick();
        assertTrue(measure.isFinishing());
    }

    static CellAppSetting settings() throws Exception {
        return open(main(), R.id.main_view_tile_5_layout, CellAppSetting.class);
    }

    @Test
    public void settingsOpenPromptType() throws Exception {
        CellPromptType type = open(settings(), R.id.app_setting_eeye_type_layout, CellPromptType.class);
        CheckBox box = (CheckBox) type.findViewById(R.id.prompt_one_checkbox);
        boolean checked = box.isChecked();
        type.findViewById(R.id.prompt_one_layout).performClick();
        assertEquals(!checked, box.isChecked());
    }

    /** As a new user (nothing stored), the eye types show all on, as the camera alert applies them, and stay on when left. */
    @Test
    public void promptTypeShowsTheDefaultAllOn() throws Exception {
        CellAppSetting settings = settings();
        // A new user's settings: none stored (they outlive a start here, in their file and in memory).
        StoragePaths.getUserSettingFile().delete();
        Field cached = VersionSettingsStore.class.getDeclaredField("cachedJson");
        cached.setAccessible(true);
        cached.set(null, null);
        CellPromptType type = open(settings, R.id.app_setting_eeye_type_layout, CellPromptType.class);
        String names = "";
        for (int box : new int[] {R.id.prompt_one_checkbox, R.id.prompt_two_checkbox, R.id.prompt_three_checkbox, R.id.prompt_four_checkbox}) {
            assertTrue(((CheckBox) type.findViewById(box)).isChecked());
            names += ((CheckBox) type.findViewById(box)).getText() + ";";
        }
        // Each box names the cameras it silences.
        assertEquals("Red light cameras;Speed limit cameras;Violation cameras;Mobile speed checks;", names);
        type.findViewById(R.id.back_bt).performClick();
        FlagSet stored = EngineGateway.getViolations();
        assertTrue(stored.isEnabled() && stored.isVisible() && stored.isSelected() && stored.isLocked());
    }

    /** Day and night share one RadioGroup, so night unchecks day and is stored on save. */
    @Test
    public void mapSettingsStoreNightColours() throws Exception {
        CellAppSettingMap map = open(settings(), R.id.app_setting_map_layout, CellAppSettingMap.class);
        map.findViewById(R.id.nightButton).performClick();
        assertTrue(!((RadioButton) map.findViewById(R.id.dayButton)).isChecked());
        map.findViewById(R.id.close).performClick();
        assertEquals(1, VersionSettingsStore.getInt("map_color"));
    }

    /** Settings that no longer parse are reset when day colours are changed to night, which are kept. */
    @Test
    public void mapSettingsStoreNightColoursOverUnreadableSettings() throws Exception {
        VersionSettingsStore.putInt("map_color", 0);
        CellAppSettingMap map = open(settings(), R.id.app_setting_map_layout, CellAppSettingMap.class);
        map.findViewById(R.id.nightButton).performClick();
        FileIo.writeFileEncrypted(StoragePaths.getUserSettingFile(), "not json");
        Field cached = VersionSettingsStore.class.getDeclaredField("cachedJson");
        cached.setAccessible(true);
        cached.set(null, null);
        map.findViewById(R.id.close).performClick();
        assertEquals(1, VersionSettingsStore.getInt("map_color"));
    }

    @Test
    public void settingsOpenPromptPrecision() throws Exception {
        CellPromptPrecision precision = open(settings(), R.id.app_setting_eeye_scope_layout, CellPromptPrecision.class);
        precision.findViewById(R.id.layout_second).performClick();
        assertTrue(((RadioButton) precision.findViewById(R.id.radio_two)).isChecked());
    }

    @Test
    public void settingsOpenPromptSpeed() throws Exception {
        CellPromptSpeed speed = open(settings(), R.id.app_setting_eeye_speed_layout, CellPromptSpeed.class);
        assertNotNull(speed.findViewById(R.id.speed_frame_layout_1));
        speed.findViewById(R.id.return_button).performClick();
        assertTrue(speed.isFinishing());
    }

    @Test
    public void settingsOpenMapSettings() throws Exception {
        CellAppSettingMap map = open(settings(), R.id.app_setting_map_layout, CellAppSettingMap.class);
        CheckBox box = (CheckBox) map.findViewById(R.id.markPointCheck);
        boolean checked = box.isChecked();
        map.findViewById(R.id.markPointRow).performClick();
        assertEquals(!checked, box.isChecked());
    }

    @Test
    public void promptSpeedOpensSpeedSelection() throws Exception {
        CellPromptSpeed speed = open(settings(), R.id.app_setting_eeye_speed_layout, CellPromptSpeed.class);
        CellEeyeSpeedSelect select = open(speed, R.id.speed_frame_layout_1, CellEeyeSpeedSelect.class);
        GridView grid = (GridView) select.findViewById(R.id.content_grid);
        shadowOf(grid).populateItems();
        assertTrue(grid.performItemClick(grid.getChildAt(0), 0, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertTrue(select.isFinishing());
    }

    static CellUserMyUU myUU() throws Exception {
        return open(main(), R.id.layout_user, CellUserMyUU.class);
    }

    @Test
    public void myUUOpensMarkPoints() throws Exception {
        CellCollectionMarkPoint marks = open(myUU(), R.id.mymessages_center_order_row, CellCollectionMarkPoint.class);
        assertNotNull(marks.findViewById(R.id.search_result_list));
        marks.findViewById(R.id.button_left).performClick();
        assertTrue(marks.isFinishing());
    }

    @Test
    public void myUUOpensMyTrack() throws Exception {
        CellCollectionMyTrack track = open(myUU(), R.id.cell_user_page_settings_row, CellCollectionMyTrack.class);
        track.findViewById(1).performClick();
        assertEquals(1, ((ViewPager) track.findViewById(R.id.vPager)).getCurrentItem());
    }

    @Test
    public void myUUOpensEeyeCollection() throws Exception {
        CellCollectionEeyeViewPager eeyes = open(myUU(), R.id.cell_user_page_extra_row, CellCollectionEeyeViewPager.class);
        eeyes.findViewById(1).performClick();
        assertEquals(1, ((ViewPager) eeyes.findViewById(R.id.pager)).getCurrentItem());
        // With no eye reported, the loaded tab shows its empty placeholder.
        ListView list = (ListView) eeyes.findViewById(R.id.mistakeeyelist);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, eeyes.findViewById(R.id.emptyView).getVisibility());
    }

    /** The eye collection's add opens its map before any location fix. */
    @Test
    public void eeyeCollectionAddOpensTheMapWithoutAFix() throws Exception {
        CellCollectionEeyeViewPager eeyes = open(myUU(), R.id.cell_user_page_extra_row, CellCollectionEeyeViewPager.class);
        CellCollectionEeyeMap map = open(eeyes, R.id.button_right, CellCollectionEeyeMap.class);
        assertNotNull(map.findViewById(R.id.bottom_eeye_btn_bar));
    }

    @Test
    public void historyDestinationOpensOnMap() throws Exception {
        CellUserMyUU myuu = myUU();
        PoiDetail dest = new PoiDetail();
        dest.setName("Dest");
        dest.location = new GeoPoint(399000000, 1163900000);
        dest.setCity("");
        dest.setDescription("");
        dest.setDistrict("");
        dest.setOpenHours("");
        dest.setUid("dest1");
        dest.tel = "";
        dest.updateTime = System.currentTimeMillis();
        dest.setType(2);
        assertTrue(FavoriteStore.saveRecord(dest));
        CellCollectionMyTrack track = open(myuu, R.id.cell_user_page_settings_row, CellCollectionMyTrack.class);
        ListView list = (ListView) track.findViewById(R.id.check_point_list_view);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(list).populateItems();
        assertTrue(list.performItemClick(list.getChildAt(0), 0, 0));
        CellCollectionHistoryDestOnMap onMap = started(track, CellCollectionHistoryDestOnMap.class);
        assertNotNull(onMap.findViewById(R.id.highlight_prev));
        onMap.findViewById(R.id.mark_doing).performClick();
        assertTrue(onMap.isFinishing());
    }

    /** Stores one mark point as the app does and opens the mark point list once it shows it. */
    static ListView markList(CellCollectionMarkPoint[] opened) throws Exception {
        CellUserMyUU myuu = myUU();
        PoiExtra mark = new PoiExtra();
        mark.setName("Mark");
        mark.location = new GeoPoint(399000000, 1163900000);
        mark.setUid("mark1");
        mark.tel = DeviceInfo.getInstance().getUserId();
        mark.setType(2);
        mark.grade = 1;
        mark.updateTime = System.currentTimeMillis();
        assertTrue(PoiDbAccess.insertOrUpdateMark(mark));
        opened[0] = open(myuu, R.id.mymessages_center_order_row, CellCollectionMarkPoint.class);
        ListView list = (ListView) opened[0].findViewById(R.id.search_result_list);
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void markPointOpensOnMap() throws Exception {
        CellCollectionMarkPoint[] marks = new CellCollectionMarkPoint[1];
        ListView list = markList(marks);
        assertTrue(list.performItemClick(list.getChildAt(0), 0, 0));
        CellCollectionMarkPointOnMap onMap = started(marks[0], CellCollectionMarkPointOnMap.class);
        assertNotNull(onMap.findViewById(R.id.btnPrev));
        onMap.findViewById(R.id.btnCenter).performClick();
        assertTrue(onMap.isFinishing());
    }

    /** Opens the mark list and takes the action (0 edit, 1 delete) of its mark's long-press menu. */
    private static ListView markAction(CellCollectionMarkPoint[] marks, int action) throws Exception {
        ListView list = markList(marks);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ListView actions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        shadowOf(actions).populateItems();
        assertTrue(actions.performItemClick(actions.getChildAt(action), action, action));
        return list;
    }

    /** The mark list's long-press menu, first action: the mark's editor. */
    private CellCollectionMarkPointEdit markEditor() throws Exception {
        CellCollectionMarkPoint[] marks = new CellCollectionMarkPoint[1];
        markAction(marks, 0);
        return started(marks[0], CellCollectionMarkPointEdit.class);
    }

    /** A mark deleted from its long-press menu leaves the open list, and the toast says it is deleted. */
    @Test
    public void markPointDeletedLeavesTheList() throws Exception {
        ListView list = markAction(new CellCollectionMarkPoint[1], 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, PoiDbAccess.countAll());
    }

    @Test
    public void markPointLongPressOpensEditor() throws Exception {
        CellCollectionMarkPointEdit edit = markEditor();
        assertEquals("Mark", ((EditText) edit.findViewById(R.id.mark_name)).getText().toString());
        edit.findViewById(R.id.button_left).performClick();
        assertTrue(edit.isFinishing());
    }

    /** Renaming a mark in its editor changes the stored mark; no second mark appears. */
    @Test
    public void markPointEditorRenamesTheMark() throws Exception {
        CellCollectionMarkPointEdit edit = markEditor();
        ((EditText) edit.findViewById(R.id.mark_name)).setText("Renamed");
        edit.findViewById(R.id.button_right).performClick();
        assertTrue(edit.isFinishing());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PoiDbAccess.countAll());
        PoiExtra renamed = new PoiExtra();
        renamed.setName("Renamed");
        renamed.location = new GeoPoint(399000000, 1163900000);
        renamed.setUid("other");
        assertTrue(PoiDbAccess.containsMark(renamed));
    }
}
