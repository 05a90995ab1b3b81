/*
 * Login listener that SyncManager registers for itself. It forwards only user changes, passing the
 * previous and new account codes to SyncManager.switchUser, and ignores state changes and logouts.
 */
package com.uu.engine.user.sync2;

import com.uu.engine.user.account.LoginListener;

final class SyncCallback implements LoginListener {
    final SyncManager manager;

    SyncCallback(SyncManager syncManager) {
        this.manager = syncManager;
    }

    @Override // com.uu.engine.user.account.LoginListener
    public final void onStateChanged(int state) {
    }

    @Override // com.uu.engine.user.account.LoginListener
    public final void onUserChanged(String prevUucode, String uucode) {
        this.manager.switchUser(prevUucode, uucode);
    }

    @Override // com.uu.engine.user.account.LoginListener
    public final void onLogout(int state) {

    }
}
