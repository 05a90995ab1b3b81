/*
 * Closes the dialog that UIActivity tracks; it is posted to the UI thread after a rejected submit.
 */
package com.uu.uueeye.uicell.ugc;

import com.uu.uueeye.uicell.base.UIActivity;

final class PlaceSubmitDismissRunnable
    implements Runnable {

    final PlaceSubmitCallback2 callback;

    PlaceSubmitDismissRunnable(PlaceSubmitCallback2 placeSubmitCallback2) {
        super();
        this.callback = placeSubmitCallback2;
    }

    public final void run() {
        UIActivity.closeDialog();
    }
}
