package com.uu.engine.user.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.d.geo.LocationHolder;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.favorites.marker.db.PoiDbAccess;
import com.uu.engine.user.track.db.TrackPointStore;
import com.uu.model.PoiExtra;
import com.uu.model.PoiRecord;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.CellCollectionMarkPoint;
import com.uu.uueeye.uicell.CellMainActivity;
import com.uu.uueeye.uicell.user.CellUserDetailInfo;
import com.uu.uueeye.uicell.user.CellUserLogin;
import com.uu.uueeye.uicell.user.CellUserMyUU;
import com.uu.uueeye.uicell.user.Steps;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.StandInServer;
import testsupport.LocalServer;

/** What a user made logged out goes with the account at login and comes back to it, and to it alone. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SyncAfterLoginTest {

    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
        Steps.end();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.call());
    }

    private static CellUserMyUU myUU(CellMainActivity main) {
        return Steps.open(Steps.click(main, R.id.layout_user), CellUserMyUU.class);
    }

    /** Logs in on My UU's login screen and waits for the sync of marks and tracks to end. */
    private static void logIn(CellMainActivity main, String uucode, String password) throws Exception {
        CellUserLogin login = Steps.open(Steps.click(myUU(main), R.id.cell_user_page_header), CellUserLogin.class);
        ((EditText) login.findViewById(R.id.cell_user_login_account)).setText(uucode);
        ((EditText) login.findViewById(R.id.cell_user_login_password)).setText(password);
        login.findViewById(R.id.cell_user_register_button).performClick();
        await(() -> PoiDbAccess.getLastUpdateTime() > 0 && TrackPointStore.getInstance().getLastUpdateTime() > 0);
    }

    /** Logs out with the account details' button and its confirmation. */
    private static void logOut(CellMainActivity main) {
        Steps.open(Steps.click(myUU(main), R.id.cell_user_page_header), CellUserDetailInfo.class)
                .findViewById(R.id.m_save_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_cancel).performClick();
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        file.delete();
    }

    @Test
    public void markAndTrackGoWithTheAccountAndComeBackToItAlone() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = LocalServer.standIn(RuntimeEnvironment.getApplication());
        CellMainActivity main = Steps.main();
        // Logged out: a mark and a driven track, stored as the mark editor and the recorder store them.
        PoiExtra mark = new PoiExtra();
        mark.setName("Mark A");
        mark.location = new GeoPoint(367718400, 1072742400);
        mark.setUid("mark-a");
        mark.setType(2);
        mark.grade = 1;
        mark.updateTime = System.currentTimeMillis();
        assertTrue(PoiDbAccess.insertOrUpdateMark(mark));
        ArrayList<LocationHolder> points = new ArrayList<LocationHolder>();
        for (int i = 0; i < 3; i++) {
            points.add(new LocationHolder());
            points.get(i).setLocation(new GeoPoint(367718400 + 4608 * i, 1072742400));
        }
        PoiRecord track = new PoiRecord();
        track.setUid("track-a");
        track.setName("Track A");
        track.setType(2);
        track.setPageSize(3);
        track.setTotal(110);
        track.setStartTime(System.currentTimeMillis() / 1000.0 - 60);
        track.setTimestamp(60);
        track.setItems(points);
        TrackPointStore.getInstance().addPoint(track);
        TrackPointStore.getInstance().flushTemp();

        logIn(main, "20000001", "uu1234");
        // Uploaded, then kept as the account's list gives them back.
        assertEquals(1, PoiDbAccess.countMarksByType(1));
        assertEquals(3, ((PoiRecord) TrackPointStore.getInstance().getPoints(1).get(0)).getItems().size());
        logOut(main);
        assertEquals(0, PoiDbAccess.countAll() + TrackPointStore.getInstance().getTotalCount());

        // A fresh start with the account's data cleared from the phone.
        Steps.end();
        delete(new File(StoragePaths.getEdbfDir(), "20000001"));
        main = Steps.main();
        logIn(main, "20000001", "uu1234");
        CellCollectionMarkPoint marks = Steps.open(Steps.click(myUU(main), R.id.mymessages_center_order_row),
                CellCollectionMarkPoint.class);
        ListView list = (ListView) marks.findViewById(R.id.search_result_list);
        await(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        assertEquals(0, shadowOf(list).findIndexOfItemContainingText("Mark A"));
        assertEquals("track-a", ((PoiRecord) TrackPointStore.getInstance().getPoints(1).get(0)).getUid());

        logOut(main);
        logIn(main, "20000002", "uu5678");
        assertEquals(0, PoiDbAccess.countAll() + TrackPointStore.getInstance().getTotalCount());
    }
}
