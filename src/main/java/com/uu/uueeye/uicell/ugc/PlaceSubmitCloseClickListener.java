/*
 * Close button of the submit-result dialog. If a CellPoiDetail screen is open, it exits back to
 * it; otherwise it finishes the owning not-exist screen. The dialog itself is not dismissed here.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

import com.uu.uueeye.uicell.CellPoiDetail;
import com.uu.uueeye.uicell.base.UIActivity;

final class PlaceSubmitCloseClickListener implements View.OnClickListener {

    final PlaceSubmitResultDialog dialog;

    PlaceSubmitCloseClickListener(PlaceSubmitResultDialog placeSubmitResultDialog) {
        super();
        dialog = placeSubmitResultDialog;
    }

    public final void onClick(View v) {
        if(UIActivity.IsActivityOpened(CellPoiDetail.class))
            UIActivity.ExitToActivity(CellPoiDetail.class);
        else
            dialog.owner.finish();
    }
}
