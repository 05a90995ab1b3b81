/*
 * A Runnable whose only step is UIActivity.closeDialog(), which lets the caller hand off closing
 * the dialog as a task.
 */
package com.uu.uueeye.uicell.ugc;

import com.uu.uueeye.uicell.base.UIActivity;

final class DialogCloseTask implements Runnable {
    final AddUploadCallback owner;

    DialogCloseTask(AddUploadCallback addUploadCallback) {
	owner = addUploadCallback;
    }

    public final void run() {
	UIActivity.closeDialog();
    }
}
