package com.uu.engine.user.model;

import com.uu.engine.user.account.UserSessionManager;

/**
 * The stored login: account, both tokens and the isLogout and isRememberPassword flags ("0" or
 * "1"). UserSessionManager keeps one in memory; capture reads a fresh one from the stored file.
 */
public final class LoginSnapshot {
    public String uucode;
    public String accessToken;
    public String refreshToken;
    public String logout;
    public String rememberPassword;

    public static LoginSnapshot create() {
        return new LoginSnapshot();
    }

    public static LoginSnapshot capture() {
        UserSessionManager session = new UserSessionManager();
        session.loadUserInfo();
        LoginSnapshot snap = new LoginSnapshot();
        synchronized (session.credentials) {
            snap.uucode = session.credentials.uucode;
            snap.accessToken = session.credentials.accessToken;
            snap.refreshToken = session.credentials.refreshToken;
            snap.logout = session.credentials.logout;
            snap.rememberPassword = session.credentials.rememberPassword;
        }
        return snap;
    }
}
