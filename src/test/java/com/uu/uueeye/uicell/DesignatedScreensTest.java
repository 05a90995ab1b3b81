package com.uu.uueeye.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.uu.lib.uiactor.DragListView;
import com.uu.uueeye.R;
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
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;

import testsupport.LocalServer;

/**
 * The designated-driving records and the screens they open: an order's detail, its cancellation
 * and its driver's page, with what each hands back to the records. Nothing in this version opens
 * the records screen (no menu, tile, row or listener names it), so the test opens it itself once
 * the program has started; from there it goes by the screens' own controls.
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
        if (server != null) {
            server.close();
        }
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    private String lastRequest() {
        List<LocalServer.Request> seen = server.requests();
        return seen.get(seen.size() - 1) + " " + seen.get(seen.size() - 1).body;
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

    /** The program started, then the records screen with one open order from the server. */
    private CellDesignateDrivingRecord records() throws Exception {
        CellMainActivity main = Steps.main();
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

    @Test
    public void detailConfirmsTheOrderAndItsMoreOpensTheDriverPage() throws Exception {
        CellDesignateDrivingRecord records = records();
        DragListView list = (DragListView) records.findViewById(R.id.record_part_list);
        server.answer(200, "{\"driver_id\":\"d1\",\"name\":\"Wang\",\"phone\":\"13800000000\",\"fee\":\"39\",\"time\":1700000000,"
                + "\"driving_years\":8,\"items\":[{\"order_number\":\"n1\",\"details\":\"Trip\",\"time\":1700000000,\"status\":3}]}");
        row(list).findViewById(R.id.record_detail).performClick();
        final CellDesignatedDriverDetial detail = Steps.open(Steps.started(records), CellDesignatedDriverDetial.class);
        await(() -> ((TextView) detail.findViewById(R.id.order_phone)).getText().length() > 0);
        assertEquals("GET /designated/orders/o1/ ", lastRequest());

        detail.findViewById(R.id.submit_button).performClick();
        await(() -> shadowOf(detail).getResultCode() == Activity.RESULT_OK);
        assertTrue(lastRequest().startsWith("POST /designated/orders/o1/confirm/ "));
        handBack(records, detail);
        assertEquals("已确认", state(list));

        detail.findViewById(R.id.third_icon).performClick();
        CellDesignatedDriverDetailInfo driver = Steps.open(Steps.started(detail), CellDesignatedDriverDetailInfo.class);
        final DragListView orders = (DragListView) driver.findViewById(R.id.driver_info_listview);
        await(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 3);
        assertEquals("Wang", ((TextView) driver.findViewById(R.id.driver_name_in_info)).getText().toString());
        assertEquals("驾龄：8年", ((TextView) driver.findViewById(R.id.driver_age_in_info)).getText().toString());
        driver.findViewById(R.id.btn_left).performClick();
        assertTrue(driver.isFinishing());
    }

    @Test
    public void cancelSendsTheTypedReasonAndMarksTheRecordCancelled() throws Exception {
        CellDesignateDrivingRecord records = records();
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
}
