package com.uu.uueeye.uicell.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.correction.PoiCorrectionManager;
import com.uu.engine.user.facade.PoiFacade;
import com.uu.engine.user.correction.model.PoiInfo2;
import com.uu.lib.media.VideoInfo;
import com.uu.lib.overlay2.MessagePoster;
import com.uu.uueeye.R;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.uicell.CellPoiDetail;
import com.uu.uueeye.uicell.user.CellUserMyUU;
import com.uu.uueeye.uicell.user.Steps;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.StandInServer;
import testsupport.LocalServer;

/**
 * The place-error screens, opened from the detail screen of a searched place the way the user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PlaceErrorScreensTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The stand-in server of the tests that sync their reports with it. */
    private static StandInServer server;

    @After
    public void tearDown() {
        Steps.end();
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Opens the detail screen of a place as a search result opens it: the place is the shared item, of level 1. */
    static CellPlaceErrorRecovery recovery() throws Exception {
        Steps.main();
        // The report store outlives a test here: each test starts without the reports of earlier ones.
        for (Object report : PoiFacade.listAll()) {
            PoiFacade.removeEntry(((PoiInfo2) report).getInfoId());
        }
        VideoInfo poi = new VideoInfo();
        poi.setTitle("天安门");
        poi.setGenre("东长安街");
        poi.setWidth(116 * 2560 * 3600 / 1000);
        poi.setHeight(39 * 2560 * 3600 / 1000);
        poi.setAlbum("010-12345678");
        poi.setLevel(1);
        SharedSession.setPopupInfo(poi);
        CellPoiDetail detail = Robolectric.buildActivity(CellPoiDetail.class, new Intent()).setup().get();
        return Steps.open(Steps.click(detail, R.id.imbtn_add_groups), CellPlaceErrorRecovery.class);
    }

    @Test
    public void detailAddButtonOpensErrorRecovery() throws Exception {
        CellPlaceErrorRecovery recovery = recovery();
        assertEquals(View.VISIBLE, recovery.findViewById(R.id.section_add).getVisibility());
        recovery.findViewById(R.id.back).performClick();
        assertTrue(recovery.isFinishing());
    }

    @Test
    public void errorTypeChosenOpensPlaceError() throws Exception {
        CellPlaceErrorRecovery recovery = recovery();
        recovery.findViewById(R.id.section_modify).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) types.findViewById(R.id.listView);
        shadowOf(Looper.getMainLooper()).idle();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        types.findViewById(R.id.cancelBtn).performClick();
        Intent started = Steps.started(recovery);
        assertTrue(started.getBooleanArrayExtra("errorTypeFlags")[0]);
        CellPlaceError error = Steps.open(started, CellPlaceError.class);
        assertNotNull(error.findViewById(R.id.errorTypeLayout));
        error.findViewById(R.id.addPhotoLayout).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PlaceErrorTypeDialog);
    }

    /** A plain file where the camera folder belongs gives way to the folder, where the camera then saves the photo. */
    @Test
    public void cameraSavesThePhotoWhereAPlainFileStoodForItsFolder() throws Exception {
        CellPlaceErrorRecovery recovery = recovery();
        recovery.findViewById(R.id.section_modify).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) types.findViewById(R.id.listView);
        shadowOf(Looper.getMainLooper()).idle();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        types.findViewById(R.id.cancelBtn).performClick();
        CellPlaceError error = Steps.open(Steps.started(recovery), CellPlaceError.class);
        File folder = new File(StoragePaths.appRoot + "/feedback/picture/camera");
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        folder.delete();
        folder.getParentFile().mkdirs();
        new FileOutputStream(folder).close();
        error.findViewById(R.id.addPhotoLayout).performClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        choices.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(error).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(error).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, error.findViewById(R.id.photo).getVisibility());
    }

    @Test
    public void notExistOpensPlaceNotExist() throws Exception {
        CellPlaceNotExist notExist = Steps.open(Steps.click(recovery(), R.id.section_not_exist), CellPlaceNotExist.class);
        assertNotNull(notExist.findViewById(R.id.uicell_ugc_upload_place_not_exist_desc));
        notExist.findViewById(R.id.uicell_ugc_upload_place_photo_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PlaceNotExistOptionsDialog);
    }

    /** Reports the place as gone, with a photo the test takes as the camera would, and waits for the result dialog. */
    static void reportNotExist() throws Exception {
        CellPlaceNotExist notExist = Steps.open(Steps.click(recovery(), R.id.section_not_exist), CellPlaceNotExist.class);
        notExist.findViewById(R.id.uicell_ugc_upload_place_photo_layout).performClick();
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        rows.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(notExist).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(notExist).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        notExist.findViewById(R.id.uicell_ugc_upload_place_btn_refresh).performClick();
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof PlaceSubmitResultDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof PlaceSubmitResultDialog);
    }

    /**
     * Opens the report history from My UU's report row, as the user does, and clicks the first row
     * of the tab, once the history has synced with the stand-in server where the test runs one.
     */
    static Intent historyRow(int tab, boolean synced) throws Exception {
        CellUserMyUU myuu = Steps.open(Steps.click(Steps.main(), R.id.layout_user), CellUserMyUU.class);
        CellPlaceErrorHistory history = Steps.open(Steps.click(myuu, R.id.cell_user_page_feedback_row), CellPlaceErrorHistory.class);
        ListView list = (ListView) ((View) history.tabContents.get(tab)).findViewById(R.id.list);
        // The history syncs with the server on opening; without one the sync fails and the records stay local.
        for (int i = 0; i < 100 && (list.getChildCount() == 0 || (server != null && !history.synced)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (synced && server == null) {
            // No server in this test: the engine's notice that a sync succeeded stands in for it.
            MessagePoster.postMessage(1574, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(synced, history.synced);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return Steps.started(history);
    }

    @Test
    public void reportedPlaceOpensRecoveryResult() throws Exception {
        reportNotExist();
        Intent row = historyRow(1, false);
        CellPlaceRecoveryRslt result = Steps.open(row, CellPlaceRecoveryRslt.class);
        assertNotNull(result.findViewById(R.id.uicell_ugc_submit_place_recovery_rslt_status));
        // A return from the photo screen, and a photo loaded on another opening, each hand the report's id back to the history.
        shadowOf(result).receiveResult(Steps.click(result, R.id.uicell_ugc_upload_place_photo), Activity.RESULT_OK, null);
        assertEquals(result.ugcInfo.getInfoId(), shadowOf(result).getResultIntent().getStringExtra("infoId"));
        CellPlaceRecoveryRslt loaded = Steps.open(row, CellPlaceRecoveryRslt.class);
        CellPlaceRecoveryRslt.notifyPhotoLoaded(loaded, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loaded.ugcInfo.getInfoId(), shadowOf(loaded).getResultIntent().getStringExtra("infoId"));
        result.findViewById(R.id.uicell_title_btn_accept).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void downloadedThumbnailShowsOnRecoveryResult() throws Exception {
        reportNotExist();
        Intent row = historyRow(1, false);
        // A report as the server hands it: no photo on this device yet, so the screen opens without one.
        PoiInfo2 report = (PoiInfo2) row.getSerializableExtra("ugcInfo");
        String thumbnail = report.getPlaceInfo().localPhotoSmall;
        report.getPlaceInfo().localPhotoSmall = "";
        report.getPlaceInfo().localPhoto = "";
        CellPlaceRecoveryRslt result = Steps.open(row, CellPlaceRecoveryRslt.class);
        assertEquals(View.GONE, result.findViewById(R.id.uicell_ugc_upload_place_photo).getVisibility());
        // The thumbnail download stores its file as the record's small photo, then reports success.
        PoiInfo2 stored = PoiFacade.findEntry(report.getInfoId());
        stored.getPlaceInfo().localPhoto = "";
        stored.getPlaceInfo().localPhotoSmall = thumbnail;
        PoiFacade.saveEntry(stored);
        CellPlaceRecoveryRslt.notifyPhotoLoaded(result, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, result.findViewById(R.id.uicell_ugc_upload_place_photo).getVisibility());
    }

    @Test
    public void downloadedThumbnailShowsOnUpdateRecoveryInfo() throws Exception {
        reportNotExist();
        Intent row = historyRow(1, true);
        // A report as the server hands it: no photo on this device yet, so the screen opens without one.
        PoiInfo2 report = (PoiInfo2) row.getSerializableExtra("ugcInfo");
        String thumbnail = report.getPlaceInfo().localPhotoSmall;
        report.getPlaceInfo().localPhotoSmall = "";
        report.getPlaceInfo().localPhoto = "";
        report.getPlaceInfo().photo = "";
        CellPlaceUpdateRecoveryInfo info = Steps.open(row, CellPlaceUpdateRecoveryInfo.class);
        assertEquals(View.GONE, info.findViewById(R.id.photo).getVisibility());
        // The thumbnail file is in place as the record's small photo, so the load succeeds and shows it.
        PoiInfo2 stored = PoiFacade.findEntry(report.getInfoId());
        stored.getPlaceInfo().localPhoto = "";
        stored.getPlaceInfo().localPhotoSmall = thumbnail;
        PoiFacade.saveEntry(stored);
        CellPlaceUpdateRecoveryInfo.loadPhoto(info);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, info.findViewById(R.id.photo).getVisibility());
    }

    @Test
    public void syncedReportOpensUpdateRecoveryInfo() throws Exception {
        server = LocalServer.standIn(RuntimeEnvironment.getApplication());
        reportNotExist();
        // The server took the report and lists it back under review (state 0, the history's second tab).
        CellPlaceUpdateRecoveryInfo info = Steps.open(historyRow(1, true), CellPlaceUpdateRecoveryInfo.class);
        assertEquals(info.getString(R.string.poi_correct_status00), ((TextView) info.findViewById(R.id.poiTypeH)).getText().toString());
        // It keeps its kind, a place gone, through the sync: no error fields to help with.
        assertEquals(info.getString(R.string.poi_success), ((TextView) info.findViewById(R.id.poiType)).getText().toString());
        assertEquals(View.GONE, info.findViewById(R.id.field_help_layout).getVisibility());
        // Its photo went up first: the report names it by the stand-in's URL, whence its thumbnail comes back.
        assertTrue(info.poiInfo.getPlaceInfo().photo.contains("/storages/corrections/images/"));
        for (int i = 0; i < 100 && info.findViewById(R.id.photo).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, info.findViewById(R.id.photo).getVisibility());
        Intent look = Steps.click(info, R.id.photo);
        Steps.open(look, CellPlacePhotoLook.class);
        shadowOf(info).receiveResult(look, Activity.RESULT_OK, null);
        assertEquals(info.poiInfo.getInfoId(), shadowOf(info).getResultIntent().getStringExtra("infoId"));
    }

    /** A report's big photo, once fetched from the server, stays with the report, whence the photo screen shows it. */
    @Test
    public void fetchedBigPhotoIsKeptWithTheReport() throws Exception {
        server = LocalServer.standIn(RuntimeEnvironment.getApplication());
        reportNotExist();
        String id = ((PoiInfo2) historyRow(1, true).getSerializableExtra("ugcInfo")).getInfoId();
        // As on another device: the report names the server's photo and holds no copy of it.
        PoiInfo2 stored = PoiFacade.findEntry(id);
        stored.getPlaceInfo().localPhotoBig = "";
        PoiFacade.updateEntry(stored);
        assertTrue(PoiCorrectionManager.getInstance().downloadBigPhoto(id));
        assertNotNull(PoiCorrectionManager.loadCorrection(id).getPlaceInfo().localPhotoBig);
    }

    /** A report's photo row says what a tap does, and its photo menu's first row opens what it names. */
    @Test
    public void reportPhotoRowAndMenuSayWhatTheyDo() throws Exception {
        reportNotExist();
        CellPlaceUpdateRecoveryInfo info = Steps.open(historyRow(1, true), CellPlaceUpdateRecoveryInfo.class);
        TextView hint = (TextView) info.findViewById(R.id.photoHint);
        assertEquals("Remove photo", hint.getText().toString());
        info.findViewById(R.id.photoLayout).performClick();
        assertEquals("Add a photo", hint.getText().toString());
        info.findViewById(R.id.photoLayout).performClick();
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.expand_listview);
        TextView first = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.model_item_layout);
        assertEquals("Choose from album", first.getText().toString());
        rows.performItemClick(null, 0, 0);
        assertEquals(Intent.ACTION_CHOOSER, Steps.started(info).getAction());
    }
}
