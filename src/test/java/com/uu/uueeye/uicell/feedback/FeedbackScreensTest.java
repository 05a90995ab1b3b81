package com.uu.uueeye.uicell.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.d.geo.ChatMessage;
import com.uu.engine.user.audio.MessageType;
import com.uu.engine.user.audio.UserStore;
import com.uu.engine.user.audio.model.AudioInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.CellMainActivity;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.user.Steps;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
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

/**
 * The feedback screens, opened from the main screen's feedback tile the way the user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FeedbackScreensTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The stand-in server the feedback goes to. */
    private StandInServer server;

    @After
    public void tearDown() {
        Steps.end();
        if (server != null) {
            server.stop();
        }
    }

    private CellFeedback feedbackWithServer() throws Exception {
        server = LocalServer.standIn(RuntimeEnvironment.getApplication());
        return feedback();
    }

    /**
     * Waits until the user's newest message is a new one, not the one newest before the send, and is
     * marked sent, as the server's answer marks it. A reply stored meanwhile may stand before or after it.
     */
    static void awaitSent(CellFeedback feedback, ChatMessage before) throws Exception {
        for (int i = 0; i < 100 && !lastSent(feedback, before); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(lastSent(feedback, before));
    }

    private static boolean lastSent(CellFeedback feedback, ChatMessage before) {
        ChatMessage newest = newest(feedback);
        return newest != null && (before == null || !newest.id.equals(before.id)) && newest.state == MessageType.SENT;
    }

    /** The user's newest message (a reply may come in after it), or null. */
    static ChatMessage newest(CellFeedback feedback) {
        for (int i = feedback.messages.size() - 1; i >= 0; i--) {
            if (((ChatMessage) feedback.messages.get(i)).self) {
                return (ChatMessage) feedback.messages.get(i);
            }
        }
        return null;
    }

    @Test
    public void textFeedbackIsSent() throws Exception {
        sendText(feedbackWithServer(), "路口的红绿灯不对");
    }

    /** Types the text and sends it. */
    static void sendText(CellFeedback feedback, String text) throws Exception {
        ChatMessage before = newest(feedback);
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(text);
        feedback.findViewById(R.id.submit_btn).performClick();
        awaitSent(feedback, before);
    }

    /** Holds the talk button for a second and sends what it recorded. */
    static void sendVoice(CellFeedback feedback) throws Exception {
        ChatMessage before = newest(feedback);
        feedback.findViewById(R.id.switch_to_voice_button).performClick();
        View talk = feedback.findViewById(R.id.push_to_speek);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1200);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 1200, MotionEvent.ACTION_UP, 10, 10, 0));
        awaitSent(feedback, before);
    }

    /**
     * A press of the talk button that ends in a cancel (the screen took the gesture over) stops the
     * recording and hides its overlay, as letting go after sliding up does.
     */
    @Test
    public void cancelledTalkPressStopsTheRecording() throws Exception {
        CellFeedback feedback = feedback();
        feedback.findViewById(R.id.switch_to_voice_button).performClick();
        View talk = feedback.findViewById(R.id.push_to_speek);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, feedback.recordOverlay.getVisibility());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertEquals(View.GONE, feedback.recordOverlay.getVisibility());
        assertEquals("按住说话", feedback.talkButton.getText().toString());
        // nothing is recording any more
        assertEquals(0, feedback.audioRecorder.stop());
    }

    @Test
    public void voiceFeedbackIsSent() throws Exception {
        CellFeedback feedback = feedbackWithServer();
        sendVoice(feedback);
        assertEquals(3, newest(feedback).type);
    }

    /**
     * Two texts, a voice clip, a photo and a location; back on the screen, the replies stand in the
     * order of the messages, each after the one it answers (some may come in while the user writes).
     */
    @Test
    public void repliesFollowTheirMessagesAfterComingBack() throws Exception {
        server = LocalServer.standIn(RuntimeEnvironment.getApplication());
        CellMainActivity main = Steps.main();
        CellFeedback feedback = Steps.open(Steps.click(main, R.id.main_view_tile_8_layout), CellFeedback.class);
        sendText(feedback, "路口的红绿灯不对");
        String first = newest(feedback).id;
        sendText(feedback, "限速牌写错了");
        sendVoice(feedback);
        sendPhoto(feedback);
        ChatMessage before = newest(feedback);
        awaitSent(sendLocation(feedback), before);
        feedback.findViewById(R.id.back).performClick();
        feedback = Steps.open(Steps.click(main, R.id.main_view_tile_8_layout), CellFeedback.class);
        List<Object> rows = new ArrayList<Object>();
        for (int i = 0; i < 100 && rows.size() < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (int k = 0; k < feedback.messages.size(); k++) {
                if (((ChatMessage) feedback.messages.get(k)).id.equals(first)) {
                    rows = new ArrayList<Object>(feedback.messages.subList(k, feedback.messages.size()));
                }
            }
        }
        String[] replies = {"已收到你的意见，谢谢", "已收到你的意见，谢谢", "已收到你的语音，谢谢", "已收到你的图片，谢谢", "已收到你报的位置，谢谢"};
        String sent = "";
        int answered = 0;
        for (Object row : rows) {
            ChatMessage m = (ChatMessage) row;
            if (m.self) {
                sent += m.type;
            } else {
                assertEquals(replies[answered++], m.text);
                assertTrue("a reply stands before its message", answered <= sent.length());
            }
        }
        assertEquals("22341", sent);
        assertEquals(5, answered);
    }

    static CellFeedback feedback() throws Exception {
        return Steps.open(Steps.click(Steps.main(), R.id.main_view_tile_8_layout), CellFeedback.class);
    }

    @Test
    public void feedbackTileOpensFeedback() throws Exception {
        CellFeedback feedback = feedback();
        assertNotNull(feedback.findViewById(R.id.feedback_list));
        feedback.findViewById(R.id.back).performClick();
        assertTrue(feedback.isFinishing());
    }

    /** Chooses the map centre as the location to send, and hands the choice back to the feedback screen. */
    static CellFeedback sendLocation(CellFeedback feedback) throws Exception {
        Intent started = Steps.click(feedback, R.id.send_location_button);
        CellFeedbackChooseLocation choose = Steps.open(started, CellFeedbackChooseLocation.class);
        assertNotNull(choose.findViewById(R.id.feedback_choose_location_title));
        choose.findViewById(R.id.feedback_choose_location_ok).performClick();
        for (int i = 0; i < 100 && !choose.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // Back from the chooser the feedback screen is started again before it gets the result.
        UIActivity.gCurrentActivity = feedback;
        shadowOf(feedback).receiveResult(started, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        return feedback;
    }

    @Test
    public void locationFeedbackIsSent() throws Exception {
        CellFeedback feedback = sendLocation(feedbackWithServer());
        assertEquals(2, feedback.messages.size());
        awaitSent(feedback, null);
        // the row shows the address the server found for the map centre
        ListView list = (ListView) feedback.findViewById(R.id.feedback_list);
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("北京市北京市东城区", ((TextView) row.findViewById(R.id.my_position)).getText().toString());
    }

    /** Clicks the last message of the list and returns what it starts. */
    static Intent clickLast(CellFeedback feedback) {
        ListView list = (ListView) feedback.findViewById(R.id.feedback_list);
        int last = list.getAdapter().getCount() - 1;
        assertTrue(list.performItemClick(null, last, last));
        return Steps.started(feedback);
    }

    @Test
    public void locationMessageOpensShowLocation() throws Exception {
        CellFeedbackShowLocation show = Steps.open(clickLast(sendLocation(feedback())), CellFeedbackShowLocation.class);
        assertNotNull(show.findViewById(R.id.cell_navi_correction_title));
        show.findViewById(R.id.cell_show_location_back_button).performClick();
        assertTrue(show.isFinishing());
    }

    /** Takes a photo from the album button's menu and opens the remark screen with it. */
    static CellFeedbackPictureWithRemark photo(CellFeedback feedback) throws Exception {
        feedback.findViewById(R.id.send_album_button).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) menu.findViewById(R.id.listView);
        rows.performItemClick(null, 0, 0);
        Intent camera = Steps.started(feedback);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        File shot = new File(((Uri) camera.getParcelableExtra("output")).getPath());
        FileOutputStream out = new FileOutputStream(shot);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, null);
        return Steps.open(Steps.started(feedback), CellFeedbackPictureWithRemark.class);
    }

    @Test
    public void albumMenuOpensPictureWithRemark() throws Exception {
        CellFeedbackPictureWithRemark remark = photo(feedback());
        assertNotNull(remark.findViewById(R.id.feedback_picture_with_remark_view));
        remark.findViewById(R.id.feedback_picture_with_remark_close_button).performClick();
        assertTrue(remark.isFinishing());
    }

    /** Records a remark clip of over a second and returns its file. */
    static File recordClip(CellFeedbackPictureWithRemark remark) throws Exception {
        remark.findViewById(R.id.feedback_picture_with_remark_left_button).performClick();
        Thread.sleep(1200);
        remark.findViewById(R.id.feedback_picture_with_remark_text_panel).performClick();
        assertEquals(103, remark.state);
        File clip = new File(remark.voicePath);
        assertTrue(clip.exists());
        return clip;
    }

    /** A recorded remark clip that the user drops, by close, the play icon's second tap or back, is deleted. */
    @Test
    public void droppedRemarkClipIsDeleted() throws Exception {
        CellFeedbackPictureWithRemark remark = photo(feedback());
        File clip = recordClip(remark);
        remark.findViewById(R.id.feedback_picture_with_remark_close_button).performClick();
        assertFalse(clip.exists());
        clip = recordClip(remark);
        remark.findViewById(R.id.feedback_picture_with_remark_play_icon).performClick();
        remark.findViewById(R.id.feedback_picture_with_remark_play_icon).performClick();
        assertFalse(clip.exists());
        clip = recordClip(remark);
        remark.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(clip.exists());
    }

    /** Takes a photo and sends it without a remark. */
    static void sendPhoto(CellFeedback feedback) throws Exception {
        ChatMessage before = newest(feedback);
        CellFeedbackPictureWithRemark remark = photo(feedback);
        remark.findViewById(R.id.feedback_picture_with_remark_right_button).performClick();
        for (int i = 0; i < 100 && !remark.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(remark).getResultCode());
        // Back from the remark screen the feedback screen is started again before it gets the result.
        UIActivity.gCurrentActivity = feedback;
        shadowOf(feedback).receiveResult(remark.getIntent(), Activity.RESULT_OK, shadowOf(remark).getResultIntent());
        awaitSent(feedback, before);
    }

    @Test
    public void pictureMessageOpensPicturePager() throws Exception {
        CellFeedback feedback = feedbackWithServer();
        for (int n = 0; n < 3; n++) {
            sendPhoto(feedback);
        }
        CellFeedbackPictureViewPager pager = Steps.open(clickLast(feedback), CellFeedbackPictureViewPager.class);
        assertEquals("3/3", ((TextView) pager.findViewById(R.id.feedback_picture_index)).getText().toString());
        // Going back to the first picture drops the last page, which the adapter frees.
        pager.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/3", ((TextView) pager.findViewById(R.id.feedback_picture_index)).getText().toString());
        pager.findViewById(R.id.feedback_picture_close).performClick();
        assertTrue(pager.isFinishing());
    }

    /**
     * A picture whose big copy on the phone is gone (deleted outside the app): its page opens with
     * the failed image, as when its download failed, not with a load that finds the same file.
     */
    @Test
    public void pictureWhoseBigCopyIsGoneShowsTheFailedImage() throws Exception {
        CellFeedback feedback = feedbackWithServer();
        sendPhoto(feedback);
        AudioInfo sent = UserStore.getById(newest(feedback).id);
        assertTrue(new File(new JSONObject(sent.getContent()).getString("local_big")).delete());
        CellFeedbackPictureViewPager pager = Steps.open(clickLast(feedback), CellFeedbackPictureViewPager.class);
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View page = pager.viewPager.findViewWithTag(pager.currentIndex + "");
        assertEquals("", ((TextView) page.findViewById(R.id.actor_name)).getText().toString());
        assertNotNull(page.findViewById(R.id.actor_photo).getBackground());
    }
}
