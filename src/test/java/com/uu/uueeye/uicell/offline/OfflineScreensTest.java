package com.uu.uueeye.uicell.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ExpandableListView;

import com.uu.engine.download.OfflineAreaItem;
import com.uu.engine.download.OfflineAreaManager;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.CellMainActivity;
import com.uu.uueeye.uicell.CellToolBox;
import com.uu.uueeye.uicell.user.Steps;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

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
        if (standIn != null) {
            standIn.stop();
        }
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

    private StandInServer standIn;

    /**
     * The offline map screen that the tool box opens from the program's start: the start loads the
     * area list of the bundled map data version from the stand-in server, and the tool box's check
     * takes the map data version from the product server's update check.
     */
    private CellMapOfflineViewPager openOfflineMaps() throws Exception {
        standIn = LocalServer.standIn(RuntimeEnvironment.getApplication());
        CellMainActivity main = Steps.main();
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

    /**
     * The area list comes from the stand-in server, one province a group; one city's package then
     * downloads whole, and on Wi-Fi the province's button downloads the rest.
     */
    @Test
    public void offlineMapsOpenFromTheToolBoxAndDownloadAnArea() throws Exception {
        CellMapOfflineViewPager pager = openOfflineMaps();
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

        // On a phone on Wi-Fi whose radio is LTE, the province's download button starts the rest.
        ConnectivityManager cm = (ConnectivityManager) pager.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf((TelephonyManager) pager.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // the province's first row stands for the whole province
        View whole = areas.getExpandableListAdapter().getChildView(0, 0, false, null, areas);
        whole.findViewById(2131493388).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!pager.getString(R.string.no_network_alert).equals(ShadowToast.getTextOfLatestToast()));
        for (int i = 0; i < 100 && OfflineAreaManager.getInstance().getCompletedAreas().size() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(OfflineAreaManager.getInstance().getCompletedAreas().size() > 1);
    }
}
