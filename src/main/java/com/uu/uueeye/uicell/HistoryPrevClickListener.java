/*
 * Steps the history map back one destination. It re-enables next when leaving the last index,
 * decrements currentIndex, redraws the marker, and disables prev on reaching index 0. At index 0 a
 * click changes nothing.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class HistoryPrevClickListener implements android.view.View.OnClickListener {

    HistoryPrevClickListener(CellCollectionHistoryDestOnMap historyMap) {
        this.map = historyMap;
    }

    public final void onClick(View view) {
        if (map.currentIndex == -1 + map.historyItems.size())
            map.nextButton.setEnabled(true);
        if (map.currentIndex != 0) {
            map.currentIndex--;
            map.addMarker();
            if (map.currentIndex == 0)
                map.prevButton.setEnabled(false);
        }
    }
    
    final CellCollectionHistoryDestOnMap map;
}
