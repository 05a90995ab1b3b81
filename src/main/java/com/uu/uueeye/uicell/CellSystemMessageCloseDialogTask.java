/*
 * A Runnable that closes the current dialog through the static UIActivity.closeDialog; the refresh
 * task posts it with runOnUiThread.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.uicell.base.UIActivity;

final class CellSystemMessageCloseDialogTask implements Runnable {
    final CellSystemMessageRefreshTask task;

    CellSystemMessageCloseDialogTask(CellSystemMessageRefreshTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        UIActivity.closeDialog();
    }
}
