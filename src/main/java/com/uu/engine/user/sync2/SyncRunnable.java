/*
 * Queued task that performs one sync round for one data type and one user. run proceeds only while
 * logged in and while the task's user id matches both SyncManager.currentUserId and the logged-in
 * account code. It then asks the strategy for pending requests and routes each one by its mode;
 * any exception ends the round and is printed and reported once through LogLibrary.
 */
package com.uu.engine.user.sync2;

import com.solvevel.android.util.LogLibrary;
import com.uu.engine.user.UserTask;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.poi.PoiRequest;
import com.uu.engine.user.sync.SyncStrategy;

import java.util.ArrayList;
import java.util.Iterator;

final class SyncRunnable implements UserTask {
    SyncStrategy request;
    final SyncManager outer;

    SyncRunnable(SyncManager syncManager, SyncStrategy request) {
        this.outer = syncManager;
        this.request = request;
    }

    @Override // com.uu.engine.user.UserTask
    public final void run() {
        try {
            String accessToken = null;
            ArrayList items;
            // A task queued for one user and run after a switch to another user is skipped here,
            // because its captured userId no longer equals currentUserId.
            if (LoginManager.getInstance().getLoginState() == LoginManager.STATE_LOGGED_IN && this.request.settings.userId.equals(SyncManager.currentUserId)) {
                SyncStrategy strategy = this.request;
                // The account code is checked a second time against LoginManager; when it differs,
                // items stays null and nothing is collected or sent.
                if (LoginManager.getInstance().getUucode().equals(strategy.settings.userId)) {
                    accessToken = LoginManager.getInstance().getAccessToken();
                    items = strategy.collect();
                } else {
                    items = null;
                }
                // Nothing is sent when collect returns null or an empty list, or when no access
                // token was read.
                if (!(items == null || items.size() <= 0 || accessToken == null)) {
                    Iterator it = items.iterator();
                    while (it.hasNext()) {
                        PoiRequest poiRequest = (PoiRequest) it.next();
                        if (poiRequest != null) {
                            // Mode 4 goes to sync and 3 goes to delete. Any other value goes
                            // to mark.
                            if (poiRequest.getMode() == 4) {
                                strategy.sync(poiRequest, strategy.settings.userId);
                            } else if (poiRequest.getMode() == 3) {
                                strategy.delete(poiRequest, strategy.settings.userId);
                            } else {
                                strategy.mark(poiRequest, strategy.settings.userId);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogLibrary.sendOnlyOnceTimeDebug(e);

        }
    }

    @Override // com.uu.engine.user.UserTask
    public final void onRejected() {
    }
}
