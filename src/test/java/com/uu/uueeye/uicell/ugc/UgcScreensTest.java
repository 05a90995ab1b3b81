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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.os.Environment;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.CellWebViewPictureExample;

import java.io.FileOutputStream;
import com.uu.uueeye.uicell.user.CellUserMyUU;
import com.uu.uueeye.uicell.user.Steps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The place reports: the history from My UU's report row, and adding a place from it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class UgcScreensTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static CellPlaceErrorHistory history() throws Exception {
        CellUserMyUU myuu = Steps.open(Steps.click(Steps.main(), R.id.layout_user), CellUserMyUU.class);
        return Steps.open(Steps.click(myuu, R.id.cell_user_page_feedback_row), CellPlaceErrorHistory.class);
    }

    private static CellPlaceAdd add() throws Exception {
        return Steps.open(Steps.click(history(), R.id.action_add), CellPlaceAdd.class);
    }

    @After
    public void tearDown() {
        Steps.end();
    }

    @Test
    public void historyOpensFromMyUUAndCloses() throws Exception {
        CellPlaceErrorHistory history = history();
        assertNotNull(history.findViewById(R.id.viewpaper));
        history.findViewById(R.id.back).performClick();
        assertTrue(history.isFinishing());
    }

    @Test
    public void addPlaceOffersPhotoChoice() throws Exception {
        CellPlaceAdd add = add();
        assertNotNull(add.findViewById(R.id.cell_place_add_name_edit));
        add.findViewById(R.id.cell_place_add_picture_style).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PhotoChoiceDialog && dialog.isShowing());
        ListView rows = (ListView) dialog.findViewById(R.id.item_choice_listview);
        TextView third = (TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.itemtext);
        assertEquals("Photo example", third.getText().toString());
        rows.performItemClick(null, 2, 2);
        assertEquals(CellWebViewPictureExample.class.getName(), Steps.started(add).getComponent().getClassName());
    }

    /** Submitted with no name, the form marks the name label and keeps the screen open. */
    @Test
    public void emptyNameMarksTheNameLabel() throws Exception {
        CellPlaceAdd add = add();
        int plain = ((TextView) add.findViewById(R.id.posNameShow)).getCurrentTextColor();
        add.findViewById(R.id.cell_place_add_submit).performClick();
        assertTrue(plain != ((TextView) add.findViewById(R.id.posNameShow)).getCurrentTextColor());
        assertTrue(!add.isFinishing());
    }

    @Test
    public void selectPositionOpensFromAddPlace() throws Exception {
        CellPlaceAdd add = add();
        CellPlaceSelectView select = Steps.open(Steps.click(add, R.id.cell_place_add_poi_style), CellPlaceSelectView.class);
        assertNotNull(select.findViewById(R.id.layout_help_bar_5));
        select.findViewById(R.id.bt_main_menu_text_left).performClick();
        assertTrue(select.isFinishing());
    }

    @Test
    public void photoTakenForNewPlaceOpensInPhotoLook() throws Exception {
        CellPlaceAdd add = add();
        add.findViewById(R.id.cell_place_add_picture_style).performClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.item_choice_listview);
        choices.performItemClick(null, 0, 0);
        // The test plays the camera: it writes a picture where the screen asked, and answers OK.
        ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra("output");
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, add.findViewById(R.id.cell_place_add_photo_picture).getVisibility());
        CellPlacePhotoLook look = Steps.open(Steps.click(add, R.id.cell_place_add_photo_picture), CellPlacePhotoLook.class);
        look.findViewById(R.id.uicell_title_btn_accept).performClick();
        assertTrue(look.isFinishing());
    }
}
