package com.uu.engine.user.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.evaluation.db.PttMessageRepository;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import testsupport.LocalServer;

/** PTT messages from a sync are stored with their sync time and read back by the message list. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class PttMessageStoreTest {

    private final PttMessageRepository repo = PttMessageRepository.getInstance();

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GlobalApplication.appContext = RuntimeEnvironment.getApplication();
        Field f = LoginManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // Logged out, as after a logout: the store's user is "".
        LoginManager.getInstance().logout();
        repo.deleteAll();
    }

    private static Comment message(long uid, String content, long sendDate) {
        Comment c = new Comment();
        c.setUid(uid);
        c.setSender(7);
        c.setContent(content);
        c.setLatitude(39900000);
        c.setLongitude(116400000);
        c.setSendDate(sendDate);
        return c;
    }

    private static ArrayList<Object> list(Object... items) {
        return new ArrayList<Object>(Arrays.asList(items));
    }

    @Test
    public void syncedMessagesAreReadBack() {
        assertTrue(repo.replaceAll(list(message(1, "前方拥堵", 200), message(2, "路口事故", 100)),
                new ArrayList<Object>(), 300));

        ArrayList<?> all = repo.getAll();
        assertEquals(2, all.size());
        Comment newest = (Comment) all.get(0);
        assertEquals(2, newest.getUid());
        assertEquals("路口事故", newest.getContent());
        assertEquals(39900000, newest.getLatitude());
        assertEquals(116400000, newest.getLongitude());
        assertEquals("前方拥堵", repo.getLatest().getContent());
        assertEquals(300.0, repo.getLastTime(), 0);
    }

    @Test
    public void resyncKeepsReadAndEvaluatedStateAndNewerTime() {
        repo.replaceAll(list(message(1, "前方拥堵", 200)), new ArrayList<Object>(), 300);
        repo.markRead(1);
        repo.markEvaluated(1);

        repo.replaceAll(list(message(1, "已疏通", 200)), new ArrayList<Object>(), 250);

        Comment back = (Comment) repo.getAll().get(0);
        assertEquals("已疏通", back.getContent());
        assertEquals(1, back.getSource());
        assertEquals(300.0, repo.getLastTime(), 0);
    }

    @Test
    public void deletedMessagesLeaveTheList() {
        repo.replaceAll(list(message(1, "a", 1), message(2, "b", 2)), new ArrayList<Object>(), 10);

        repo.replaceAll(new ArrayList<Object>(), list(Long.valueOf(1)), 20);
        assertEquals(1, repo.getAll().size());
        assertTrue(repo.deleteByUid(2));

        assertEquals(Collections.emptyList(), repo.getAll());
        assertEquals(20.0, repo.getLastTime(), 0);
    }

    @Test
    public void pageThatFailsToParseIsFetchedAgain() throws Exception {
        repo.replaceAll(list(message(1, "a", 1)), new ArrayList<Object>(), 10);
        try (LocalServer server = new LocalServer()) {
            server.serveNetworkLayer(RuntimeEnvironment.getApplication());
            // The second message's location is cut short.
            server.answer(200, "{\"timestamp\":300,\"results\":[{\"uid\":2,\"content\":\"b\",\"send_date\":20},"
                    + "{\"uid\":3,\"content\":\"c\",\"send_date\":30,\"location\":\"\"}]}");

            assertEquals(2, EvaluationSync.getInstance().sync().getStatus());
        }
        assertEquals(1, repo.getAll().size());
        assertEquals(10.0, repo.getLastTime(), 0);
    }

    @Test
    public void storeStaysUsableAfterAFreshInstallsNullUucode() throws Exception {
        // A fresh install has no saved user, so the uucode is null until a login or logout.
        RuntimeEnvironment.getApplication().deleteFile("userInfo");
        Field f = LoginManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        assertNull(LoginManager.getInstance().getUucode());
        repo.getAll();
        LoginManager.getInstance().logout();

        // Sync time 1 stays below the other tests' times, which share this file.
        assertTrue(repo.replaceAll(list(message(1, "前方拥堵", 200)), new ArrayList<Object>(), 1));

        assertEquals(1, repo.getAll().size());
    }

    @Test
    public void unopenableStoreFailsAndReleasesItsLock() throws Exception {
        File db = new File(StoragePaths.getEdbfDir(), "ptt_message");
        db.delete();
        new File(db, "blocker").mkdirs();
        try {
            assertFalse(repo.replaceAll(list(message(1, "a", 1)), new ArrayList<Object>(), 10));

            Field f = PttMessageRepository.class.getDeclaredField("lock");
            f.setAccessible(true);
            assertFalse(((ReentrantLock) f.get(repo)).isLocked());
        } finally {
            new File(db, "blocker").delete();
            db.delete();
        }
    }
}
