package com.uu.engine.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvevel.android.SolvevelManager;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.LocalServer;

/** A login answered by the account server is stored, and a new session store reads it back. */
// A plain application: GlobalApplication ends the process when a second test creates it again.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What GlobalApplication.onCreate sets up for the engine.
        GlobalApplication.appContext = app;
        SolvevelManager.initContext(app);
        server = new LocalServer();
        server.takeOverConfiguredServers();
        // Both singletons keep what the previous test gave them (context, token URL).
        clear(LoginManager.class, "instance");
        clear(AccountApi.class, "instance");
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void loginIsStoredAndReadBack() throws Exception {
        server.answer(201, "{\"uucode\":\"u100\",\"access_token\":\"a1\",\"refresh_token\":\"r1\"}");

        LoginManager.getInstance().login("alice", null, "pw");

        LocalServer.Request q = server.requests().get(server.requests().size() - 1);
        assertTrue(q.toString(), q.toString().startsWith("POST ") && q.uri.endsWith("/token"));
        JSONObject sent = new JSONObject(q.body);
        assertEquals("password", sent.getString("grant_type"));
        assertEquals("alice", sent.getString("uucode"));
        assertEquals("pw", sent.getString("password"));
        assertEquals(LoginManager.STATE_LOGGED_IN, LoginManager.getInstance().getLoginState());
        UserSessionManager stored = new UserSessionManager();
        stored.loadUserInfo();
        assertEquals("u100", stored.getInfo("uucode"));
        assertEquals("a1", stored.getInfo("access_token"));
        assertEquals("r1", stored.getInfo("refresh_token"));
        assertEquals("0", stored.getInfo("isLogout"));
    }

    @Test
    public void refusedLoginClearsTheStoredSession() {
        server.answer(201, "{\"uucode\":\"u100\",\"access_token\":\"a1\",\"refresh_token\":\"r1\"}");
        LoginManager.getInstance().login("alice", null, "pw");

        server.answer(422, "{\"message\":\"wrong password\"}");
        LoginManager.getInstance().login("alice", null, "bad");

        assertEquals(LoginManager.STATE_LOGGED_OUT, LoginManager.getInstance().getLoginState());
        assertEquals("", new UserSessionManager().getInfo("access_token"));
    }

    @Test
    public void logoutIsRemembered() {
        server.answer(201, "{\"uucode\":\"u100\",\"access_token\":\"a1\",\"refresh_token\":\"r1\"}");
        LoginManager.getInstance().login("alice", null, "pw");

        LoginManager.getInstance().logout();

        UserSessionManager stored = new UserSessionManager();
        stored.loadUserInfo();
        assertEquals("1", stored.getInfo("isLogout"));
        assertEquals("", stored.getInfo("uucode"));
    }
}
