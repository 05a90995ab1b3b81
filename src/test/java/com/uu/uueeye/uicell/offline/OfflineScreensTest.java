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
import com.uu.engine.download.OfflineCallback;
import com.uu.engine.download.OfflineAreaManager;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.CellMainActivity;
import com.uu.uueeye.uicell.CellToolBox;
import com.uu.uueeye.uicell.user.Steps;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
    public void tearDown() throws Exception {
        if (standIn != null) {
            standIn.stop();
        }
        // a fresh install for the next test: no package stays on the phone, and the areas'
        // manager, which would end with the program's process, takes the next test's server
        List done = OfflineAreaManager.getInstance().getCompletedAreas();
        for (int i = 0; done != null && i < done.size(); i++) {
            OfflineAreaManager.getInstance().deleteArea((OfflineAreaItem) done.get(i));
        }
        Field manager = OfflineAreaManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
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
        onWifi(pager);
        // the province's first row stands for the whole province
        View whole = areas.getExpandableListAdapter().getChildView(0, 0, false, null, areas);
        whole.findViewById(R.id.map_offline_city_download_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!pager.getString(R.string.no_network_alert).equals(ShadowToast.getTextOfLatestToast()));
        for (int i = 0; i < 100 && OfflineAreaManager.getInstance().getCompletedAreas().size() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(OfflineAreaManager.getInstance().getCompletedAreas().size() > 1);
    }

    /** A phone on Wi-Fi whose radio is LTE, with room for the packages. */
    private static void onWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /** The download button of a city's row, as the list shows it. */
    private static View downloadButton(CellMapOfflineViewPager pager, int province, int city) {
        ExpandableListView areas = (ExpandableListView) pager.findViewById(R.id.map_offline_area_list);
        areas.expandGroup(province);
        View screen = pager.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 1600);
        int row = areas.getFlatListPosition(ExpandableListView.getPackedPositionForChild(province, city));
        View button = areas.getChildAt(row - areas.getFirstVisiblePosition()).findViewById(R.id.map_offline_city_download_btn);
        assertTrue(button.getWidth() > 0);
        return button;
    }

    /** The city's area once its package is complete, or after 10 s. */
    private static OfflineAreaItem downloaded(int province, int city) throws Exception {
        OfflineAreaItem item = (OfflineAreaItem) ((OfflineAreaItem) OfflineAreaManager.getInstance().getAllAreas()
                .get(province)).subItems.get(city - 1);
        for (int i = 0; i < 100 && item.state != 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return item;
    }

    /**
     * On Wi-Fi, a connectivity change that comes while 西城区's package downloads leaves the
     * download running to its end; 石家庄's package, the roads of its area, downloads whole too.
     */
    @Test
    public void downloadsOnWifiRunThroughAConnectivityChange() throws Exception {
        CellMapOfflineViewPager pager = openOfflineMaps();
        onWifi(pager);
        // A slow network: the download holds at its start until the change has come.
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch changed = new CountDownLatch(1);
        OfflineCallback slow = new OfflineCallback() {
            public void onChanged() {
            }

            public void onCompleted() {
            }

            public void onStarted() {
                started.countDown();
                try {
                    changed.await(3, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        };
        OfflineAreaManager.getInstance().addCallback(slow);
        try {
            downloadButton(pager, 0, 2).performClick();
            assertTrue(started.await(5, TimeUnit.SECONDS));
            pager.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI));
            shadowOf(Looper.getMainLooper()).idle();
            changed.countDown();
        } finally {
            OfflineAreaManager.getInstance().removeCallback(slow);
        }
        OfflineAreaItem xicheng = downloaded(0, 2);
        assertEquals("西城区", xicheng.areaInfo.getAreaName());
        assertEquals(xicheng.areaInfo.getAreaTotalSize(), xicheng.areaInfo.getAreaLocalSize());
        downloadButton(pager, 1, 1).performClick();
        OfflineAreaItem shijiazhuang = downloaded(1, 1);
        assertEquals("石家庄", shijiazhuang.areaInfo.getAreaName());
        assertEquals(5, shijiazhuang.state);
    }
}
