/*
 * Posted to the UI thread by PlaceSubmitCallback when the submit task is rejected; it closes the
 * shared loading dialog.
 */
package com.uu.uueeye.uicell.ugc;

import com.uu.uueeye.uicell.base.UIActivity;

/**
 * 关闭多任务线程的显示
 *
 */
final class DismissDialogRunnable implements Runnable {
    final PlaceSubmitCallback owner;
    DismissDialogRunnable(PlaceSubmitCallback placeSubmitCallback) {
        owner = placeSubmitCallback;
    }
    @Override
    public final void run() {
        // 关闭窗口
        UIActivity.closeDialog();
    }
}
