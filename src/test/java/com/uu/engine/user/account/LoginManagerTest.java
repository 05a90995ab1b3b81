package com.uu.engine.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvevel.android.SolvevelManager;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;
import testsupport.LocalServer;

/** A login answered by the account server (the stand-in) is stored, and a new session store reads it back. */
// A plain application: GlobalApplication ends the process when a second test creates it again.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What GlobalApplication.onCreate sets up for the engine.
        GlobalApplication.appContext = app;
        SolvevelManager.initContext(app);
        server = LocalServer.standIn(app);
        // Both singletons keep what the previous test gave them (context, token URL).
        clear(LoginManager.class, "instance");
        clear(AccountApi.class, "instance");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void loginIsStoredAndReadBack() throws Exception {
        LoginManager.getInstance().login("20000001", null, "uu1234");

        assertEquals(LoginManager.STATE_LOGGED_IN, LoginManager.getInstance().getLoginState());
        UserSessionManager stored = new UserSessionManager();
        stored.loadUserInfo();
        assertEquals("20000001", stored.getInfo("uucode"));
        assertEquals(LoginManager.getInstance().getAccessToken(), stored.getInfo("access_token"));
        assertTrue(stored.getInfo("refresh_token").length() > 0);
        assertEquals("0", stored.getInfo("isLogout"));
    }

    @Test
    public void refusedLoginClearsTheStoredSession() {
        LoginManager.getInstance().login("20000001", null, "uu1234");

        LoginManager.getInstance().login("20000001", null, "wrong1");

        assertEquals(LoginManager.STATE_LOGGED_OUT, LoginManager.getInstance().getLoginState());
        assertEquals("", new UserSessionManager().getInfo("access_token"));
    }

    @Test
    public void logoutIsRemembered() {
        LoginManager.getInstance().login(null, "13800000001", "uu1234");

        LoginManager.getInstance().logout();

        UserSessionManager stored = new UserSessionManager();
        stored.loadUserInfo();
        assertEquals("1", stored.getInfo("isLogout"));
        assertEquals("", stored.getInfo("uucode"));
    }
}
