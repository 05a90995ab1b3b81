package com.uu.uueeye.uicell.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;

import com.solvevel.android.maps.offline.OfflineConfigDb;
import com.solvevel.android.maps.offline.VpmiFileStore;
import com.uu.engine.download.OfflineAreaManager;
import com.uu.engine.file.util.StoragePaths;
import com.uu.uueeye.state.AppState;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.CellMainActivity;
import com.uu.uueeye.uicell.CellToolBox;
import com.uu.uueeye.uicell.user.Steps;

import java.lang.reflect.Field;

import testsupport.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Offline maps: the receiver that answers a connectivity change once the program has started, and
 * the offline map screen that the tool box opens once the area list is on the device.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class OfflineScreensTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        Steps.end();
    }

    @Test
    public void connectivityChangeReachesOfflineReceiver() throws Exception {
        Steps.main();
        Application app = RuntimeEnvironment.getApplication();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        boolean found = false;
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(change)) {
            found |= r instanceof OfflineReceiver;
        }
        assertTrue(found);
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The offline area list that an earlier run fetched and kept under the map data folder: the
     * list itself and the version it belongs to (the one the shipped version file names).
     */
    private static void offlineListFromAnEarlierRun() throws Exception {
        // A new process: no offline area manager, no data version read yet.
        Field instance = OfflineAreaManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppState.status = 0;
        RuntimeEnvironment.getApplication();
        String dir = StoragePaths.getSdkDir() + "/viewpacket";
        new VpmiFileStore(dir).writeText("[{\"province_name\":\"河北\",\"size\":300,"
                + "\"pro_city\":[{\"city_name\":\"石家庄\",\"size\":100}]}]");
        OfflineConfigDb db = new OfflineConfigDb(dir);
        db.open(false);
        db.putInt("manage_info_version", 1);
        db.close();
    }

    @Test
    public void offlineMapsOpenFromTheToolBox() throws Exception {
        try (LocalServer server = new LocalServer()) {
            offlineListFromAnEarlierRun();
            CellMainActivity main = Steps.main();
            server.serveNetworkLayer(RuntimeEnvironment.getApplication());
            // The product server's versions: the map data is still version 1.
            server.answer(200, "{\"components\":[{\"code\":1,\"name\":\"view\",\"context\":\"map\"}]}");
            CellToolBox box = Steps.open(Steps.click(main, R.id.main_view_tile_7_layout), CellToolBox.class);
            box.findViewById(R.id.btn_offline).performClick();
            Intent opened = null;
            for (int i = 0; i < 100 && opened == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                opened = shadowOf(box).getNextStartedActivity();
            }
            CellMapOfflineViewPager pager = Steps.open(opened, CellMapOfflineViewPager.class);
            ExpandableListView areas = (ExpandableListView) pager.findViewById(R.id.map_offline_area_list);
            assertEquals(1, areas.getExpandableListAdapter().getGroupCount());
            ViewPager pages = (ViewPager) pager.findViewById(R.id.content_listitem_list);
            assertEquals(1, pages.getCurrentItem());
            // The download tab's id is its index.
            pager.findViewById(0).performClick();
            assertEquals(0, pages.getCurrentItem());
        }
    }
}
