package com.uu.engine.user.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvevel.android.SolvevelManager;
import com.uu.engine.user.audio.model.FeedbackContent;
import com.uu.engine.user.audio.model.HttpResult;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.LocalServer;

/** Feedback requests go to the configured server and their answers fill the feedback model. */
// A plain application: GlobalApplication ends the process when a second test creates it again.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class FeedbackClientTest {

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
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2});
        }
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void uploadedImageAnswerFillsTheContent() {
        server.answer(201, "{\"small_url\":\"s.jpg\",\"big_url\":\"b.jpg\",\"source_url\":null}");
        FeedbackContent content = new FeedbackContent();
        content.setContact("kept");

        HttpResult result = new FeedbackClient().uploadImage(photo, content);

        assertTrue(result.isSuccess());
        assertEquals("s.jpg", content.getTitle());
        assertEquals("b.jpg", content.getContent());
        assertEquals("kept", content.getContact());
        LocalServer.Request q = server.requests().get(0);
        assertEquals("POST /storages/feedbacks/images", q.toString());
        assertTrue(q.body, q.body.contains("name=\"file\"; filename=\"photo.jpg\""));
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
    public void voiceDownloadReturnsBodyOnlyForSuccess() {
        server.answer(200, "AMR-bytes");
        assertArrayEquals("AMR-bytes".getBytes(StandardCharsets.UTF_8),
                new FeedbackClient().downloadVoice(server.base() + "/v/1.amr"));

        server.answer(404, "missing");
        assertNull(new FeedbackClient().downloadVoice(server.base() + "/v/2.amr"));
    }
}
