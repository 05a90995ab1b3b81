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
import com.uu.engine.download.OfflineAreaItem;
import com.uu.engine.download.OfflineAreaManager;
import com.uu.engine.file.util.StoragePaths;
import com.uu.uueeye.state.AppState;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.CellMainActivity;
import com.uu.uueeye.uicell.CellToolBox;
import com.uu.uueeye.uicell.user.Steps;

import java.lang.reflect.Field;
import java.util.List;

import server.StandInServer;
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
 * the offline map screen that the tool box opens with the stand-in server's area list.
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
     * The offline map screen that the tool box opens, with the program knowing map data version 1
     * (what the product server's versions gave an earlier run, kept under the map data folder):
     * the area list comes from the stand-in server, one province a group, and one city's package
     * then downloads whole.
     */
    @Test
    public void offlineMapsOpenFromTheToolBoxAndDownloadAnArea() throws Exception {
        RuntimeEnvironment.getApplication();
        String dir = StoragePaths.getSdkDir() + "/viewpacket";
        new java.io.File(dir).mkdirs();
        OfflineConfigDb db = new OfflineConfigDb(dir);
        db.open(false);
        db.putInt("manage_info_version", 1);
        db.close();
        CellMainActivity main = Steps.main();
        AppState.status = 1;
        StandInServer standIn = LocalServer.standIn(RuntimeEnvironment.getApplication());
        // The area manager as the program's start leaves it once the server answers.
        Field instance = OfflineAreaManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        OfflineAreaManager.getInstance().bindDataManager();
        try {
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
            // 北京 and 河北 of stubs/server/data/offline_areas.txt.
            assertEquals(2, areas.getExpandableListAdapter().getGroupCount());
            ViewPager pages = (ViewPager) pager.findViewById(R.id.content_listitem_list);
            assertEquals(1, pages.getCurrentItem());
            // The download tab's id is its index.
            pager.findViewById(0).performClick();
            assertEquals(0, pages.getCurrentItem());

            OfflineAreaItem beijing = (OfflineAreaItem) OfflineAreaManager.getInstance().getAllAreas().get(0);
            OfflineAreaItem dongcheng = (OfflineAreaItem) beijing.subItems.get(0);
            assertEquals("东城区", dongcheng.areaInfo.getAreaName());
            assertTrue(OfflineAreaManager.getInstance().startDownload(dongcheng));
            List done = OfflineAreaManager.getInstance().getCompletedAreas();
            for (int i = 0; i < 100 && done.isEmpty(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                done = OfflineAreaManager.getInstance().getCompletedAreas();
            }
            assertEquals(1, done.size());
            assertEquals(dongcheng.areaInfo.getAreaTotalSize(), dongcheng.areaInfo.getAreaLocalSize());
        } finally {
            standIn.stop();
        }
    }
}
