/*
 * Back button of the correction history screen. It exits to the map activity recorded in MapState.
 * When none is recorded, the click does nothing and the history screen stays open.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

import com.uu.uueeye.state.MapState;
import com.uu.uueeye.uicell.base.UIActivity;

final class PlaceErrorHistoryBackListener implements View.OnClickListener {    
    final CellPlaceErrorHistory owner;
    
    PlaceErrorHistoryBackListener(CellPlaceErrorHistory cellPlaceErrorHistory) {
        owner = cellPlaceErrorHistory;
    }
    
    /* (non-Javadoc)
     * 退回地图
     */
    @Override
    public final void onClick(View v) {
        Class<?> mapClass = MapState.getMapClass();
        if (mapClass != null) {
            UIActivity.ExitToActivity(mapClass);
        }
    }
}
