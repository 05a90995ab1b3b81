/*
 * Applies a submit result on the UI thread. It closes the dialog UIActivity tracks, then shows
 * PlaceSubmitResultDialog for codes 0 and 1. For any other code, it shows a failure toast and
 * leaves the flow. In every case it then clears the owner's submitting flag.
 */
package com.uu.uueeye.uicell.ugc;

import com.uu.engine.user.correction.model.CorrectionStatus;
import com.uu.uueeye.uicell.CellPoiDetail;
import com.uu.uueeye.uicell.base.UIActivity;

final class PlaceSubmitResultRunnable
    implements Runnable {

    final PlaceSubmitCallback2 submitCallback;
    final CorrectionStatus result;

    PlaceSubmitResultRunnable(PlaceSubmitCallback2 placeSubmitCallback2, CorrectionStatus correctionStatus) {
        super();
        this.submitCallback = placeSubmitCallback2;
        this.result = correctionStatus;
    }

    public final void run() {
        UIActivity.closeDialog();
        if(result.code == 0 || result.code == 1) {
            // The dialog is created once and kept in the owner's helper field, so a later result
            // reuses the first dialog and the status it was built with.
            if(submitCallback.owner.helper == null)
                submitCallback.owner.helper = new PlaceSubmitResultDialog(submitCallback.owner, submitCallback.owner, result);
            // The showing check avoids showing the same dialog a second time.
            if(!submitCallback.owner.helper.isShowing())
                submitCallback.owner.helper.show();
        } else {
            UIActivity.showToast("\u6570\u636E\u63D0\u4EA4\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5\u3002");
            if(UIActivity.IsActivityOpened(CellPoiDetail.class))
                UIActivity.ExitToActivity(CellPoiDetail.class);
            else
                submitCallback.owner.finish();
        }
        // Cleared last, so a new submit can start only after this result has been handled.
        submitCallback.owner.submitting = false;
    }
}
