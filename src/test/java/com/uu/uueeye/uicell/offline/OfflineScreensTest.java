package com.uu.uueeye.uicell.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ExpandableListView;

import com.solvevel.android.maps.offline.OfflineConfigDb;
import com.solvevel.android.maps.offline.VpmiFileStore;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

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

    /** The tool box's offline maps row, with the area list of an earlier run on the device. */
    private static CellMapOfflineViewPager openOfflineMaps(LocalServer server) throws Exception {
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
        return Steps.open(opened, CellMapOfflineViewPager.class);
    }

    @Test
    public void offlineMapsOpenFromTheToolBox() throws Exception {
        try (LocalServer server = new LocalServer()) {
            CellMapOfflineViewPager pager = openOfflineMaps(server);
            ExpandableListView areas = (ExpandableListView) pager.findViewById(R.id.map_offline_area_list);
            assertEquals(1, areas.getExpandableListAdapter().getGroupCount());
            ViewPager pages = (ViewPager) pager.findViewById(R.id.content_listitem_list);
            assertEquals(1, pages.getCurrentItem());
            // The download tab's id is its index.
            pager.findViewById(0).performClick();
            assertEquals(0, pages.getCurrentItem());
        }
    }

    /** On a phone on Wi-Fi whose radio is LTE, an area's download button starts its download. */
    @Test
    public void areaDownloadStartsOnWifi() throws Exception {
        try (LocalServer server = new LocalServer()) {
            CellMapOfflineViewPager pager = openOfflineMaps(server);
            ConnectivityManager cm = (ConnectivityManager) pager.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
            shadowOf(cm).setActiveNetworkInfo(wifi);
            shadowOf((TelephonyManager) pager.getSystemService(Context.TELEPHONY_SERVICE))
                    .setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
            ExpandableListView areas = (ExpandableListView) pager.findViewById(R.id.map_offline_area_list);
            // the province's first row stands for the whole province
            View whole = areas.getExpandableListAdapter().getChildView(0, 0, false, null, areas);
            whole.findViewById(2131493388).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(!pager.getString(R.string.no_network_alert).equals(ShadowToast.getTextOfLatestToast()));
            List downloading = OfflineAreaManager.getInstance().getDownloadingAreas();
            assertEquals(1, downloading.size());
            // the download outlives the test in this class loader: the user deletes it again
            OfflineAreaManager.getInstance().deleteArea((OfflineAreaItem) downloading.get(0));
        }
    }
}
