/*
 * Handles the OK button of EeyeDeleteDialog by deleting the eeye at the dialog's index in the map
 * screen's items. Without a uucode or when not logged in, the row is deleted from
 * UserEeyeRepository; otherwise only its status is updated, after kind is set to 8. On success the
 * screen's list, overlay, count and current index are adjusted, the camera is removed from the
 * engine, and a sync and an upload start. On failure only a toast shows.
 */
package com.uu.uueeye.uicell;

import android.text.TextUtils;
import android.view.View;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.eeye.db.UserEeyeRepository;
import com.uu.model.RankedPoi;
import com.uu.app.service.EngineDispatcher;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class DeleteConfirmClickListener implements android.view.View.OnClickListener {
    
    DeleteConfirmClickListener(EeyeDeleteDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        // An out-of-range index or a null list makes the click do nothing, with no toast.
        if (dialog.map.items != null && dialog.map.items.size() > dialog.index) {
            RankedPoi rankedPoi = (RankedPoi) dialog.map.items.get(dialog.index);
            if (rankedPoi != null) {
                rankedPoi.setKind((byte) 8);
                boolean flag;
                if (TextUtils.isEmpty(LoginManager.getInstance().getUucode()) || LoginManager.getInstance().getLoginState() != LoginManager.STATE_LOGGED_IN)
                    flag = UserEeyeRepository.getInstance().deleteEeye(rankedPoi);
                else flag = UserEeyeRepository.getInstance().updateStatus(rankedPoi);
                if (flag) {
                    UIActivity.showToast(dialog.map.getString(R.string.delete_poi_success));
                    dialog.dismiss();
                    // The list is changed only after storage reports success, so a failed delete
                    // leaves the on-screen items as they were.
                    dialog.map.items.remove(dialog.index);
                    dialog.map.overlay.setItems(dialog.map.items);
                    dialog.map.count = dialog.map.items.size();
                    // This steps back whenever index is above 0, e.g. with 3 items at index 2,
                    // deleting leaves 2 items and index 1, so index stays below the new count.
                    if (dialog.map.index > 0) dialog.map.index--;
                    dialog.map.mapView.requestRender();
                    EngineDispatcher.removeCamera(rankedPoi);
                    SyncManager syncManager = SyncManager.getInstance();
                    syncManager.syncEeyes();
                    SyncManager.getInstance();
                    SyncManager.uploadEeyeInfo(rankedPoi, 1, 4);
                } else {
                    UIActivity.showToast(dialog.map.getString(R.string.delete_poi_failure));
                }
                dialog.map.refreshMarkers();
            } else {
                UIActivity.showToast(dialog.map.getString(R.string.delete_poi_failure));
                dialog.map.mapView.requestRender();
            }
        }
        return;
    }
    
    final EeyeDeleteDialog dialog;
}
