/*
 * Handles the result dialog's history or "去修改" button. When a POI detail screen is open, it exits
 * to the recorded map activity and opens the correction history. It passes the status message as
 * "infoId" and, for status code 1, adds isResubmit=true. Otherwise it just finishes the report
 * activity.
 */
package com.uu.uueeye.uicell.ugc;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.state.MapState;
import com.uu.uueeye.uicell.CellPoiDetail;
import com.uu.uueeye.uicell.base.UIActivity;

final class ConfirmHistoryClickListener implements View.OnClickListener {
    final PlaceErrorConfirmDialog owner;
    
    ConfirmHistoryClickListener(PlaceErrorConfirmDialog placeErrorConfirmDialog) {
        owner = placeErrorConfirmDialog;
    }
    
    /* (non-Javadoc)
     * Action
     */
    @Override
    public final void onClick(View v) {
        if (UIActivity.IsActivityOpened(CellPoiDetail.class)) {
            // 跳转到地图
            Class<?> mapClass = MapState.getMapClass();
            // With no map class recorded in MapState, the click does nothing and the dialog stays
            // up.
            if (mapClass != null) {
                UIActivity.ExitToActivity(mapClass);
                Intent intentInfo = new Intent(owner.owner, CellPlaceErrorHistory.class);
                intentInfo.putExtra("dealStatus", 0);
                intentInfo.putExtra("infoId", owner.status.message);
                // Code 1 adds isResubmit=true. Code 0 leaves the extra absent, so the receiver
                // sees its default.
                if (owner.status.code == 1) {
                    intentInfo.putExtra("isResubmit", true);
                }
                owner.owner.startActivity(intentInfo);
            }
        } else {
            owner.owner.finish();            
        }
    }
}
