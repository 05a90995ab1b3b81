/*
 * Primary button of the submit-result dialog. When CellPoiDetail is open and MapState has a map
 * class, it unwinds to the map and then opens CellPlaceErrorHistory for the submitted record. When
 * CellPoiDetail is not open, it finishes the not-exist screen.
 */
package com.uu.uueeye.uicell.ugc;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.state.MapState;
import com.uu.uueeye.uicell.CellPoiDetail;
import com.uu.uueeye.uicell.base.UIActivity;

final class PlaceSubmitHistoryClickListener implements View.OnClickListener {

    final PlaceSubmitResultDialog dialog;

    PlaceSubmitHistoryClickListener(PlaceSubmitResultDialog placeSubmitResultDialog) {
        super();
        dialog = placeSubmitResultDialog;
    }

    public final void onClick(View v) {
        if(UIActivity.IsActivityOpened(CellPoiDetail.class)) {
            Class mapClass = MapState.getMapClass();
            // With CellPoiDetail open but no map class set, the click does nothing.
            if(mapClass != null) {
                UIActivity.ExitToActivity(mapClass);
                Intent intent = new Intent(dialog.owner, CellPlaceErrorHistory.class);
                intent.putExtra("dealStatus", 0);
                // The record id is taken from the result's message field.
                intent.putExtra("infoId", dialog.result.message);
                // Code 1, the incomplete-submission result, marks the history screen as a
                // resubmission.
                if(dialog.result.code == 1)
                    intent.putExtra("isResubmit", true);
                dialog.owner.startActivity(intent);
            }
        } else {
            dialog.owner.finish();
        }
    }
}
