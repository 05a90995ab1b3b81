package com.uu.engine.user.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.vehicle.db.VehicleRepository;
import com.uu.engine.user.vehicle.db.VehicleStore;
import com.uu.model.PoiFullInfo;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** Vehicles are kept in the local vehicle store, keyed by their plate. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class VehicleStoreTest {

    private static final int ACTIVE = 55;

    private final VehicleRepository repo = VehicleRepository.getInstance();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GlobalApplication.appContext = RuntimeEnvironment.getApplication();
        VehicleStore.getInstance().close();
        new File(StoragePaths.getEdbfDir(), "vehicleInfo").delete();
    }

    @After
    public void tearDown() {
        VehicleStore.getInstance().close();
    }

    private static PoiFullInfo car(String uuid, String prefix, String num) {
        PoiFullInfo c = new PoiFullInfo();
        c.uid = uuid;
        c.type = 2;
        c.closeTime = prefix;
        c.rating = num;
        c.website = "02";
        c.capacity = 3;
        c.alias = "大众";
        c.areaName = "朗逸";
        c.cityCode = "/pic/1.png";
        c.provinceName = "p1";
        c.introduction = "E123";
        c.tags = "F456";
        c.updateTime = 1700000000L;
        c.tip = "北京";
        c.postcode = "2015-01-01";
        return c;
    }

    private ArrayList<?> active() {
        return repo.queryByStatus(ACTIVE);
    }

    @Test
    public void savedVehicleIsReadBack() {
        int id = repo.saveVehicle(car("v-1", "京", "A12345"));

        assertTrue(id > 0);
        PoiFullInfo back = (PoiFullInfo) active().get(0);
        assertEquals(id, back.priority);
        assertEquals("v-1", back.uid);
        assertEquals("京", back.closeTime);
        assertEquals("A12345", back.rating);
        assertEquals(3, back.capacity);
        assertEquals("朗逸", back.areaName);
        assertEquals("E123", back.introduction);
        assertEquals("F456", back.tags);
        assertEquals(1700000000L, back.updateTime);
        assertEquals("2015-01-01", back.postcode);
    }

    @Test
    public void samePlateIsRefusedAsDuplicate() {
        repo.saveVehicle(car("v-1", "京", "A12345"));

        assertEquals(-2, repo.saveVehicle(car("v-2", "京", "A12345")));
        assertEquals(1, repo.countActive());
    }

    @Test
    public void vehicleWithoutRequiredFieldIsNotStored() {
        PoiFullInfo c = car("v-1", "京", "A12345");
        c.tags = null;

        assertEquals(-1, repo.saveVehicle(c));
        assertEquals(0, repo.countActive());
    }

    @Test
    public void editToAnotherVehiclesPlateIsRefused() {
        repo.saveVehicle(car("v-1", "京", "A12345"));
        repo.saveVehicle(car("v-2", "京", "B99999"));

        assertEquals(1, repo.updateVehicle(car("v-2", "京", "A12345")));
        PoiFullInfo edited = car("v-2", "京", "B99999");
        edited.alias = "丰田";
        assertEquals(0, repo.updateVehicle(edited));

        ArrayList<?> cars = active();
        assertEquals("B99999", ((PoiFullInfo) cars.get(1)).rating);
        assertEquals("丰田", ((PoiFullInfo) cars.get(1)).alias);
    }

    @Test
    public void deletedVehicleLeavesTheActiveList() {
        repo.saveVehicle(car("v-1", "京", "A12345"));

        assertTrue(repo.updateStatus("v-1", 8));

        assertTrue(active().isEmpty());
        assertEquals(0, repo.countActive());
    }
}
