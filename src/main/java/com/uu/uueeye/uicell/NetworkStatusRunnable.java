/*
 * Reports the result of an update check from a thread that has no Looper yet. It prepares a Looper
 * so toasts and dialogs can be created here, closes the progress dialog, then acts on
 * UpdateManager's download state. Any exception is only printed, and the thread then enters
 * Looper.loop, which blocks it to serve the UI it created.
 */
package com.uu.uueeye.uicell;

import android.os.Looper;

import com.uu.engine.update.UpdateManager;
import com.uu.uueeye.R;
import com.uu.uueeye.dialog.ResultDialog;
import com.uu.uueeye.uicell.base.UIActivity;

final class NetworkStatusRunnable implements Runnable {
    
    NetworkStatusRunnable(AboutCheckUpdateListener updateListener) {
        this.owner = updateListener;
    }

    public final void run() {
        // Without this call a Toast or Dialog built on this thread throws. Looper.prepare itself
        // throws if the thread already has a Looper, so this must not run on the main thread.
        Looper.prepare();
        try {
            UpdateManager updateManager = UpdateManager.getInstance();
            int downloadState = updateManager.getDownloadState();
            UIActivity.closeDialog();
            // 0 (no answer) and 1 (no newer version) show toasts and 2 shows the result dialog; other
            // values show nothing.
            if (downloadState == 0) {
                UIActivity.showToast(R.string.download_sys_error);
            } else if (downloadState == 1) {
                UIActivity.showToast(R.string.download_iterrupt_error);
            } else if (downloadState == 2) {
                // The result dialog lists the loaded config with the removed, skipped and error
                // files from the same UpdateManager instance.
                ResultDialog resultDialog = new ResultDialog(owner.about, updateManager.loadConfig(), updateManager.getRemovedFiles(), updateManager.getSkippedFiles(), updateManager.getErrorFiles());
                resultDialog.getWindow().setType(2003);
                resultDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Looper.loop();
    }

    final AboutCheckUpdateListener owner;
}
