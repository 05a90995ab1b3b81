/*
 * Task that builds and submits the not-exist report through the owner's buildUgcInfo and posts the
 * result to the UI thread. If the task is rejected instead, it clears the owner's submitting flag
 * and closes the open dialog.
 */
package com.uu.uueeye.uicell.ugc;

import com.uu.engine.user.correction.model.CorrectionStatus;
import com.uu.uueeye.state.RejectableTask;

final class PlaceSubmitCallback2 implements RejectableTask {

    final CellPlaceNotExist owner;

    PlaceSubmitCallback2(CellPlaceNotExist cellPlaceNotExist) {
        super();
        this.owner = cellPlaceNotExist;

    }

    public final void onRejected() {
        owner.submitting = false;
        owner.runOnUiThread(new PlaceSubmitDismissRunnable(this));
    }

    public final void run() {
        CorrectionStatus correctionStatus = owner.buildUgcInfo();
        // The result goes to the UI thread because PlaceSubmitResultRunnable shows dialogs and
        // toasts.
        owner.runOnUiThread(new PlaceSubmitResultRunnable(this, correctionStatus));
    }
}
