/*
 * Leaves the history-destination map through CellCollectionHistoryDestOnMap.ExitToActivity, using
 * the class from MapState.getMapClass without a null check.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class HistoryExitListener implements android.view.View.OnClickListener {
    
    HistoryExitListener(CellCollectionHistoryDestOnMap historyMap) {
        this.map = historyMap;
    }
    
    public final void onClick(View view) {
        CellCollectionHistoryDestOnMap.ExitToActivity(MapState.getMapClass());
    }
    
    final CellCollectionHistoryDestOnMap map;
}
