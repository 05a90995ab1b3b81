package com.uu.uueeye.uicell;

import static com.uu.uueeye.uicell.MapScreensTest.myUU;
import static com.uu.uueeye.uicell.MapScreensTest.open;
import static com.uu.uueeye.uicell.MapScreensTest.started;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.d.geo.LocationHolder;
import com.uu.engine.user.eeye.db.UserEeyeRepository;
import com.uu.engine.user.track.db.TrackPointStore;
import com.uu.lib.overlay2.MessagePoster;
import com.uu.model.PoiRecord;
import com.uu.model.RankedPoi;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.user.CellUserMyUU;

import testsupport.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;

/** The map screens behind My UU's collections and the electronic eye map, opened as the user reaches them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MoreMapScreensTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        MapScreensTest.reset();
    }

    /** Stores one added electronic eye as the app does, then taps it in My UU's eye collection. */
    static CellCollectionEeyeMap eeyeMap() throws Exception {
        CellUserMyUU myuu = myUU();
        RankedPoi eye = new RankedPoi();
        eye.setName("Eye");
        eye.location = new GeoPoint(399000000, 1163900000);
        eye.setOrigin((byte) 2);
        eye.setStatus(1);
        eye.setType(2);
        eye.setEeyeUuid("eye1");
        eye.uuid = "";
        eye.updateTime = System.currentTimeMillis();
        assertTrue(UserEeyeRepository.getInstance().insertEeye(eye));
        CellCollectionEeyeViewPager eeyes = open(myuu, R.id.cell_user_page_extra_row, CellCollectionEeyeViewPager.class);
        ListView list = (ListView) eeyes.findViewById(2131493448);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(list).populateItems();
        assertTrue(list.performItemClick(list.getChildAt(0), 0, 0));
        return started(eeyes, CellCollectionEeyeMap.class);
    }

    @Test
    public void eeyeCollectionOpensEeyeMap() throws Exception {
        CellCollectionEeyeMap map = eeyeMap();
        assertNotNull(map.findViewById(R.id.bottom_eeye_btn_bar));
        map.findViewById(R.id.head_text_save).performClick();
        assertTrue(map.isFinishing());
    }

    @Test
    public void eeyeMapAddOpensAddUueeye() throws Exception {
        CellCollectionEeyeMap map = eeyeMap();
        map.findViewById(R.id.bottom_eeye_bar_del_btn).performClick();
        CellAddUueeye add = open(map, R.id.add_button, CellAddUueeye.class);
        assertNotNull(add.findViewById(R.id.title_text));
        add.findViewById(R.id.close).performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void myTrackOpensTrackOnMap() throws Exception {
        CellUserMyUU myuu = myUU();
        LocationHolder point = new LocationHolder();
        point.setLocation(new GeoPoint(399000000, 1163900000));
        ArrayList<LocationHolder> points = new ArrayList<LocationHolder>();
        points.add(point);
        PoiRecord track = new PoiRecord();
        track.setUid("track1");
        track.setName("Track");
        track.setType(1);
        track.setPageSize(1);
        track.setTotal(100);
        track.setPrice(System.currentTimeMillis());
        track.setTimestamp(System.currentTimeMillis());
        track.setItems(points);
        TrackPointStore.getInstance().addPoint(track);
        TrackPointStore.getInstance().flushTemp();
        CellCollectionMyTrack tracks = open(myuu, R.id.cell_user_page_settings_row, CellCollectionMyTrack.class);
        tracks.findViewById(1).performClick();
        ListView list = (ListView) tracks.findViewById(R.id.lst_track_line);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(list).populateItems();
        assertTrue(list.performItemClick(list.getChildAt(0), 0, 0));
        CellCollectionMyTrackOnMap onMap = started(tracks, CellCollectionMyTrackOnMap.class);
        assertNotNull(onMap.findViewById(R.id.btnPrev));
        onMap.findViewById(R.id.btnCenter).performClick();
        assertTrue(onMap.isFinishing());
    }

    @Test
    public void demoGuidanceOpensBroaderMapAtAJunction() throws Exception {
        try (LocalServer server = new LocalServer()) {
            CellRouteDriveRouteDemoGuide demo = open(RouteResultScreensTest.allRoutes(server),
                    R.id.RouteRelocationConfirm, CellRouteDriveRouteDemoGuide.class);
            // What the area alert posts as the guidance comes up to a junction.
            MessagePoster.postMessage(17159, 0);
            CellBroaderMap wide = started(demo, CellBroaderMap.class);
            assertNotNull(wide.findViewById(R.id.dis_num));
            wide.findViewById(R.id.icon_back).performClick();
            assertTrue(wide.isFinishing());
        }
    }
}
