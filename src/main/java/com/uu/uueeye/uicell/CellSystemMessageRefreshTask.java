/*
 * Refreshes the stored system messages; if refresh returns more than zero, it sets RESULT_OK and
 * posts 1561. In every case it then closes the dialog on the UI thread.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import com.uu.uueeye.uicell.base.UIActivity;

final class CellSystemMessageRefreshTask implements Runnable {
    final CellSystemMessage message;

    CellSystemMessageRefreshTask(CellSystemMessage message) {
        this.message = message;
    }
    
    @Override
    public final void run() {
        if (message.messageManager.refresh() > 0) {
            message.setResult(Activity.RESULT_OK);
            UIActivity.UIPostMe(1561);
        }
        // The close task is posted whether or not anything was refreshed, so the dialog closes on
        // both outcomes.
        message.runOnUiThread(new CellSystemMessageCloseDialogTask(this));
    }
}
