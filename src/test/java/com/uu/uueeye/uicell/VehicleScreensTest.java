package com.uu.uueeye.uicell;

import static com.uu.uueeye.uicell.SettingsScreensTest.click;
import static com.uu.uueeye.uicell.SettingsScreensTest.main;
import static com.uu.uueeye.uicell.SettingsScreensTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.account.UserSessionManager;
import com.uu.engine.user.vehicle.db.VehicleRepository;
import com.uu.model.PoiFullInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.state.EngineState;

import java.io.File;

import server.StandInServer;
import testsupport.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import server.StandInServer;
import testsupport.LocalServer;

/** The vehicle row of the main screen for a signed-in user: the vehicle editor and its pickers. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class VehicleScreensTest {

    @Before
    public void setUp() {
        SettingsScreensTest.mountStorageAndCreateApplication();
        // a fresh install: no vehicle is stored yet, on the device or for the user
        File stores = StoragePaths.getEdbfDir();
        new File(stores, "vehicleInfo").delete();
        new File(stores, "10001/vehicleInfo").delete();
    }

    private StandInServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        LoginManager.getInstance().logout();
        SettingsScreensTest.reset();
    }

    /**
     * The vehicle editor, opened from the main screen's vehicle row by a user whose earlier
     * sign-in is stored; the start restores it.
     */
    private static CellEditVehilceInfo editor() throws InterruptedException {
        UserSessionManager session = new UserSessionManager();
        session.loadUserInfo();
        session.saveTokens("10001", "refresh", "access", "1");
        session.setInfo("isLogout", "0");
        CellMainActivity main = main();
        assertTrue(LoginManager.STATE_LOGGED_OUT != LoginManager.getInstance().getLoginState());
        Intent intent = click(main, R.id.layout_vehicle, CellEditVehilceInfo.class);
        assertEquals(3, intent.getIntExtra("FormType", 0));
        return open(CellEditVehilceInfo.class, intent);
    }

    private static Intent clickItem(Activity owner, AbsListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(owner).getNextStartedActivity();
    }

    @Test
    public void plateTypeListOpensVehicleTypesWhichReturnsThePick() throws InterruptedException {
        CellEditVehilceInfo editor = editor();
        editor.findViewById(R.id.rl_plate_type).performClick();
        assertTrue(editor.vehicleTypePopup.isShowing());
        Intent intent = clickItem(editor, editor.vehicleTypeList, 2);
        assertEquals(CellVehicleType.class.getName(), intent.getComponent().getClassName());
        CellVehicleType types = open(CellVehicleType.class, intent);
        ListView list = (ListView) types.findViewById(R.id.cell_vehicle_type_list);
        clickItem(types, list, 0);
        assertTrue(types.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
    }

    @Test
    public void brandRowOpensBrandsWhoseBrandOpensItsModels() throws InterruptedException {
        CellEditVehilceInfo editor = editor();
        assertEquals("Plate region", ((TextView) editor.findViewById(R.id.tv_city_value)).getHint().toString());
        TextView brandRow = (TextView) ((ViewGroup) editor.findViewById(R.id.rl_car_city)).getChildAt(0);
        assertEquals("Brand and model", brandRow.getText().toString());
        CellVehicleBrand brands = open(CellVehicleBrand.class, click(editor, R.id.rl_car_city, CellVehicleBrand.class));
        ListView list = (ListView) brands.findViewById(R.id.vehicle_brand_list);
        for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent intent = clickItem(brands, list, 0);
        assertNotNull(intent);
        assertEquals(CellVehicleBrandModel.class.getName(), intent.getComponent().getClassName());
        CellVehicleBrandModel models = open(CellVehicleBrandModel.class, intent);
        ListView modelList = (ListView) models.findViewById(R.id.vehicle_brand_model_list);
        clickItem(models, modelList, 0);
        assertTrue(models.isFinishing());
    }

    /** Saving with the region and plate filled but the later fields empty leaves the vehicle store unchanged. */
    @Test
    public void failedSaveLeavesTheVehicleStoreUnchanged() throws InterruptedException {
        CellEditVehilceInfo editor = editor();
        fillPlate(editor);
        TextView save = (TextView) editor.findViewById(R.id.edit);
        assertTrue(save.getWidth() > 0 && save.getText().length() > 0);
        assertTrue(save.performClick());
        assertTrue(!editor.isFinishing());
        assertEquals(null, EngineState.currentVehicle.poi.closeTime);
        assertEquals(null, EngineState.currentVehicle.poi.rating);
    }

    /** Picks the first region (京) from the plate's region grid and types the plate A12345. */
    private static void fillPlate(CellEditVehilceInfo editor) {
        EditText plate = (EditText) editor.findViewById(R.id.plate_number);
        plate.requestFocus();
        editor.findViewById(R.id.tv_city_value).performClick();
        GridView regions = (GridView) editor.plateRegionPopup.getContentView().findViewById(R.id.plate_number_lsprefix_grid_view);
        clickItem(editor, regions, 0);
        plate.setText("A12345");
    }

    /** The intent of the screen that the activity starts from a worker thread. */
    private static Intent startedLater(Activity from) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("nothing started", next);
        return next;
    }

    /**
     * A saved vehicle (京A12345) opens the vehicles, whose query opens the violations; with Beijing
     * set as the city to query, the server's violations of the vehicle show.
     */
    @Test
    public void savedVehicleOpensVehiclesWhoseQueryShowsItsViolations() throws Exception {
        CellEditVehilceInfo editor = editor();
        server = LocalServer.standIn(editor.getApplication());
        fillPlate(editor);
        ((EditText) editor.findViewById(R.id.et_frame_number)).setText("LSV123");
        ((EditText) editor.findViewById(R.id.et_engine_number)).setText("E678");
        Intent brandIntent = click(editor, R.id.rl_car_city, CellVehicleBrand.class);
        CellVehicleBrand brands = open(CellVehicleBrand.class, brandIntent);
        ListView list = (ListView) brands.findViewById(R.id.vehicle_brand_list);
        for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        clickItem(brands, list, list.getAdapter().getCount() - 1);
        assertTrue(brands.isFinishing());
        shadowOf(editor).receiveResult(brandIntent, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());

        editor.findViewById(R.id.edit).performClick();
        CellVehicle vehicles = open(CellVehicle.class, startedLater(editor));
        CellQueryTrafficViolationsResult result = open(CellQueryTrafficViolationsResult.class,
                click(vehicles, R.id.vehicle_li_for_search, CellQueryTrafficViolationsResult.class));
        result.findViewById(R.id.no_data_bt).performClick();
        Intent pick = startedLater(result);
        CellSearchCitySetting cities = open(CellSearchCitySetting.class, pick);
        ((EditText) cities.findViewById(R.id.city_setting_search_input)).setText("北京");
        clickItem(cities, (ListView) cities.findViewById(R.id.city_setting_search_list), 0);
        shadowOf(result).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("北京市", ((TextView) result.findViewById(R.id.city_tab_one)).getText().toString());
        TextView count = (TextView) result.findViewById(R.id.lb_count);
        for (int i = 0; i < 100 && !"违章2条".equals(count.getText().toString()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("违章2条", count.getText().toString());
        assertEquals("扣5分", ((TextView) result.findViewById(R.id.lb_points)).getText().toString());
        assertEquals("罚300元", ((TextView) result.findViewById(R.id.lb_fine)).getText().toString());
        result.findViewById(R.id.close_page_bt).performClick();
        assertTrue(result.isFinishing());
    }

    /**
     * A vehicle's query city that the city data does not have shows the city's service as
     * suspended, with a retry; the retry answers the same again instead of loading for ever.
     */
    @Test
    public void queryCityMissingFromTheCityDataAnswersItsRetryAgain() throws Exception {
        main();
        PoiFullInfo car = new PoiFullInfo();
        car.closeTime = "京";
        car.rating = "A12345";
        car.tip = "无此城市";
        EngineState.currentVehicle.poi = car;
        CellQueryTrafficViolationsResult result = Robolectric.buildActivity(CellQueryTrafficViolationsResult.class).setup().get();
        View empty = result.findViewById(R.id.emptyView);
        for (int i = 0; i < 100 && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("此城市暂停服务", ((TextView) result.findViewById(R.id.emptyTextView)).getText().toString());
        assertTrue(result.findViewById(R.id.retryButton).performClick());
        for (int i = 0; i < 100 && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.searchLayout).getVisibility());
        assertEquals("此城市暂停服务", ((TextView) result.findViewById(R.id.emptyTextView)).getText().toString());
    }

    /** The vehicles screen of a signed-in user with no vehicle stored yet opens empty, with no arrows. */
    @Test
    public void vehiclesOpenEmptyForAUserWithNoVehicle() throws InterruptedException {
        CellEditVehilceInfo editor = editor();
        CellVehicle vehicles = open(CellVehicle.class, new Intent(editor, CellVehicle.class));
        assertEquals(0, vehicles.vehicleCount);
        assertEquals(View.GONE, vehicles.findViewById(R.id.vehicle_prev).getVisibility());
        assertEquals(View.GONE, vehicles.findViewById(R.id.vehicle_next).getVisibility());
    }

    /** The car record that saving a vehicle leaves goes to the log server at the next start. */
    @Test
    public void savedVehicleRecordIsUploadedAtTheNextStart() throws Exception {
        StandInServer server = LocalServer.standIn(RuntimeEnvironment.getApplication());
        try {
            CellMainActivity first = main();
            PoiFullInfo car = new PoiFullInfo();
            car.closeTime = car.rating = car.alias = car.areaName = car.provinceName = car.website =
                    car.introduction = car.tags = car.postcode = "A";
            VehicleRepository.reportCarInfo(car);
            File pending = first.getFileStreamPath("tordavik_car_now_file.uu");
            File sent = first.getFileStreamPath("tordavik_car_old_file.uu");
            assertTrue(pending.exists());
            SettingsScreensTest.reset();
            main();
            for (int i = 0; i < 100 && (pending.exists() || sent.exists()); i++) {
                Thread.sleep(100);
            }
            assertTrue("the car record was not accepted", !pending.exists() && !sent.exists());
        } finally {
            server.stop();
        }
    }
}
