package com.uu.uueeye.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvevel.android.location.ProviderHub;
import com.uu.lib.uiactor.DragListView;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.CellViewBase;
import com.uu.uueeye.uicell.user.Steps;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;

import testsupport.LocalServer;

/**
 * The designated-driving records and the screens they open: an order's detail, its cancellation,
 * its driver's page and the wait for a driver, with what each hands back. Nothing in this version
 * opens the records screen (no menu, tile, row or listener names it), so the tests open it once
 * the program has started; from there they go by the screens' own controls.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DesignatedScreensTest {

    private LocalServer server;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        Steps.end();
        // the fix one test gives stays in these statics, which a new process would not have
        ProviderHub.hasFix = false;
        ProviderHub.gpsFixed = false;
        CellViewBase.myLocationOverlay = null;
        if (server != null) {
            server.close();
        }
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    /** The last request to the designated-driving server, with its body. */
    private String lastRequest() {
        List<LocalServer.Request> seen = server.requests();
        for (int i = seen.size() - 1; i >= 0; i--) {
            if (seen.get(i).uri.startsWith("/designated/")) {
                return seen.get(i) + " " + seen.get(i).body;
            }
        }
        return null;
    }

    /** The row of the one record the server gives (the list's first item is its pull header). */
    private static View row(DragListView list) {
        return list.getAdapter().getView(1, null, list);
    }

    private static String state(DragListView list) {
        return ((TextView) row(list).findViewById(R.id.record_state)).getText().toString();
    }

    /** Hands the screen's result back to the records, as Android does when it finishes. */
    private static void handBack(Activity records, Activity done) {
        shadowOf(records).receiveResult(new Intent(records, done.getClass()), shadowOf(done).getResultCode(),
                shadowOf(done).getResultIntent());
    }

    /** After the program started, the records screen with one open order from the server. */
    private CellDesignateDrivingRecord records(CellMainActivity main) throws Exception {
        server = new LocalServer();
        server.serveNetworkLayer(RuntimeEnvironment.getApplication());
        server.answer(200, "[{\"order_id\":\"o1\",\"driver_name\":\"Wang\",\"time\":1700000000,\"address\":\"Street 1\"}]");
        CellDesignateDrivingRecord records = Robolectric.buildActivity(CellDesignateDrivingRecord.class,
                new Intent(main, CellDesignateDrivingRecord.class)).setup().get();
        final DragListView list = (DragListView) records.findViewById(R.id.record_part_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("GET /designated/orders/?page=1&per_page=10 ", lastRequest());
        assertEquals("待确认", state(list));
        return records;
    }

    /**
     * Android still gives the GPS status to an app that targets SDK 30 or lower (this one targets
     * 19), here with four satellites in the fix; Robolectric refuses it on every SDK above 30.
     */
    @Implements(LocationManager.class)
    public static class SatellitesLocationManager extends OtherScreensTest.GpsStatusLocationManager {
        @Implementation
        protected GpsStatus getGpsStatus(GpsStatus status) {
            GnssStatus.Builder satellites = new GnssStatus.Builder();
            for (int i = 1; i <= 4; i++) {
                satellites.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 40, 45, 90 * i, true, true, true, false, 0, false, 0);
            }
            return GpsStatus.create(satellites.build(), 0);
        }
    }

    /** The order's detail, its answer from the server shown; the given driver answers. */
    private CellDesignatedDriverDetial detail(CellDesignateDrivingRecord records) throws Exception {
        server.answer(200, "{\"driver_id\":\"d1\",\"name\":\"Wang\",\"phone\":\"13800000000\",\"time\":1700000000,"
                + "\"driving_years\":8,\"items\":[{\"order_number\":\"n1\",\"details\":\"Trip\",\"time\":1700000000}]}");
        row((DragListView) records.findViewById(R.id.record_part_list)).findViewById(R.id.record_detail).performClick();
        final CellDesignatedDriverDetial detail = Steps.open(Steps.started(records), CellDesignatedDriverDetial.class);
        await(() -> ((TextView) detail.findViewById(R.id.order_phone)).getText().length() > 0);
        assertEquals("GET /designated/orders/o1/ ", lastRequest());
        return detail;
    }

    @Test
    public void detailConfirmsTheOrderAndHandsTheStateBack() throws Exception {
        CellDesignateDrivingRecord records = records(Steps.main());
        final CellDesignatedDriverDetial detail = detail(records);
        server.answer(200, "{}");
        detail.findViewById(R.id.submit_button).performClick();
        await(() -> shadowOf(detail).getResultCode() == Activity.RESULT_OK);
        assertTrue(lastRequest().startsWith("POST /designated/orders/o1/confirm/ "));
        handBack(records, detail);
        assertEquals("已确认", state((DragListView) records.findViewById(R.id.record_part_list)));
    }

    @Test
    public void cancelSendsTheTypedReasonAndMarksTheRecordCancelled() throws Exception {
        CellDesignateDrivingRecord records = records(Steps.main());
        DragListView list = (DragListView) records.findViewById(R.id.record_part_list);
        row(list).findViewById(R.id.record_cancel).performClick();
        final CellDesignateDriverCancleOrder cancel = Steps.open(Steps.started(records), CellDesignateDriverCancleOrder.class);
        TextView reason = (TextView) cancel.findViewById(R.id.reason_edit);
        cancel.findViewById(R.id.reason_radio_two).performClick();
        assertEquals(View.VISIBLE, reason.getVisibility());
        reason.setText("Late");
        server.answer(200, "{}");
        cancel.findViewById(R.id.submit_button).performClick();
        await(() -> cancel.isFinishing());
        assertEquals("POST /designated/orders/o1/cancel/ {\"reason\":\"Late\"}", lastRequest());
        handBack(records, cancel);
        assertEquals("已取消", state(list));
    }

    /**
     * The position comes as on a device: a GPS fix while the main map is up. The driver's page
     * calls that driver to it, and the waiting screen ends when the server says he took the order.
     */
    @Test
    @Config(shadows = SatellitesLocationManager.class)
    public void driverPageCallsTheDriverAndTheWaitEndsWhenHeTakesTheOrder() throws Exception {
        CellMainActivity main = Steps.main();
        Steps.open(Steps.click(main, R.id.main_view_tile_1_layout), CellMainMap.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.39);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        CellDesignatedDriverDetial detail = detail(records(main));
        detail.findViewById(R.id.third_icon).performClick();
        final CellDesignatedDriverDetailInfo driver = Steps.open(Steps.started(detail), CellDesignatedDriverDetailInfo.class);
        final DragListView orders = (DragListView) driver.findViewById(R.id.driver_info_listview);
        await(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 3);
        assertEquals("驾龄：8年", ((TextView) driver.findViewById(R.id.driver_age_in_info)).getText().toString());

        // the first call looks up where the user is, the second sends the order
        driver.findViewById(R.id.action_layout).performClick();
        await(() -> ((TextView) driver.findViewById(R.id.address_textview)).getText().length() > 0);
        ((TextView) driver.findViewById(R.id.phone_edittext)).setText("13900000000");
        server.answer(200, "{\"order_id\":\"o9\"}");
        driver.findViewById(R.id.action_layout).performClick();
        await(() -> shadowOf(driver).peekNextStartedActivity() != null);
        String sent = lastRequest();
        assertTrue(sent, sent.startsWith("POST /designated/orders/ ") && sent.contains("\"lat\":39.9")
                && sent.contains("\"phone\":\"13900000000\"") && sent.contains("\"driver_id\":\"d1\""));

        final CellDesignatedOrder waiting = Steps.open(Steps.started(driver), CellDesignatedOrder.class);
        server.answer(200, "{\"state\":1,\"driver_name\":\"Wang\"}");
        final View taken = waiting.findViewById(R.id.designated_success_dialog);
        await(() -> taken.getVisibility() == View.VISIBLE);
        assertEquals("GET /designated/orders/o9/state/ ", lastRequest());
        taken.findViewById(R.id.confirmButton).performClick();
        assertTrue(waiting.isFinishing());
    }
}
