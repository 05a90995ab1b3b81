package com.uu.engine.user.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvevel.android.SolvevelManager;
import com.uu.engine.user.audio.model.FeedbackContent;
import com.uu.engine.user.audio.model.HttpResult;
import com.uu.engine.user.audio.model.VoiceSource;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;
import testsupport.LocalServer;

/** Feedback uploads go to the configured server (the stand-in) and their answers fill the feedback model. */
// A plain application: GlobalApplication ends the process when a second test creates it again.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class FeedbackClientTest {

    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, 1, 2};

    private LocalServer server;
    private File photo;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        Application app = RuntimeEnvironment.getApplication();
        SolvevelManager.initContext(app);
        server.takeOverConfiguredServers();
        photo = new File(app.getFilesDir(), "photo");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(PHOTO);
        }
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void uploadedImageIsServedBackAtTheUrlsOfTheAnswer() throws Exception {
        StandInServer standIn = LocalServer.standIn(RuntimeEnvironment.getApplication());
        try {
            FeedbackContent content = new FeedbackContent();

            HttpResult result = new FeedbackClient().uploadImage(photo, content);

            assertTrue(result.isSuccess());
            assertArrayEquals(PHOTO, new FeedbackClient().downloadVoice(content.getTitle()));
            assertArrayEquals(PHOTO, new FeedbackClient().downloadVoice(content.getContent()));
        } finally {
            standIn.stop();
        }
    }

    @Test
    public void rejectedUploadKeepsServerStatus() {
        server.answer(422, "{\"message\":\"bad\",\"errors\":[{\"field\":\"file\",\"code\":\"invalid\"}]}");
        FeedbackContent content = new FeedbackContent();

        HttpResult result = new FeedbackClient().uploadImage(photo, content);

        assertEquals(422, result.getStatusCode());
        assertNull(content.getTitle());
    }

    @Test
    public void unreadableAnswerGivesLocalStatus3() {
        server.answer(201, "<html>");

        HttpResult result = new FeedbackClient().uploadImage(photo, new FeedbackContent());

        assertEquals(3, result.getStatusCode());
    }

    @Test
    public void unreachableServerGivesLocalStatus1() {
        server.close();

        HttpResult result = new FeedbackClient().uploadImage(photo, new FeedbackContent());

        assertEquals(1, result.getStatusCode());
    }

    @Test
    public void voiceDownloadReturnsBodyOnlyForSuccess() throws Exception {
        StandInServer standIn = LocalServer.standIn(RuntimeEnvironment.getApplication());
        try {
            VoiceSource source = new VoiceSource();
            assertTrue(new FeedbackClient().uploadVoice(photo, source).isSuccess());

            assertArrayEquals(PHOTO, new FeedbackClient().downloadVoice(source.getUrl()));
            assertNull(new FeedbackClient().downloadVoice(source.getUrl() + "0"));
        } finally {
            standIn.stop();
        }
    }
}
