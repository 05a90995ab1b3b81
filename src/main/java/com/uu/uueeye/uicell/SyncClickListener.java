/*
 * OK-button handler of ConfirmSyncDialog that deletes the selected mark point. It sets the point's
 * type to 8, then either deletes it or updates its status through PoiDbAccess. It posts a success
 * or failure runnable to the UI thread of the dialog's context and, on success, starts a marker
 * sync. The dialog is dismissed in both cases.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.favorites.marker.db.PoiDbAccess;

final class SyncClickListener implements android.view.View.OnClickListener {

    SyncClickListener(ConfirmSyncDialog syncDialog) {
        this.dialog = syncDialog;
    }

    public void onClick(View view) {
        dialog.point.selectedPoint.setType(8);
        boolean flag;
        String userId = LoginManager.getInstance().getUucode();
        int loginState = LoginManager.getInstance().getLoginState();
        // With no uucode or a logged-out state the mark is deleted; otherwise syncMarkStatus decides
        // flag.
        if (TextUtils.isEmpty(userId) || LoginManager.STATE_LOGGED_OUT == loginState) {
            flag = PoiDbAccess.deleteMark(dialog.point.selectedPoint);    
        } else {
            flag = PoiDbAccess.syncMarkStatus(dialog.point.selectedPoint);
        }
        if (true == flag) {
           ((Activity) dialog.context).runOnUiThread(new SyncSuccessRunnable(this));
           SyncManager syncManager = SyncManager.getInstance();
           syncManager.syncMarkers();
        } else {
            ((Activity) dialog.context).runOnUiThread(new SyncFailRunnable(this));
        }
        // dismiss also resets the screen's isLoading flag through ConfirmSyncDialog's override.
        dialog.dismiss();
    }

    final ConfirmSyncDialog dialog;
}
