/*
 * Steps the history map to the next destination. It re-enables prev when leaving index 0, advances
 * currentIndex, redraws the marker, and disables next on reaching the last item. At the last item
 * a click changes nothing.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class HistoryNextClickListener implements android.view.View.OnClickListener {
    
    HistoryNextClickListener(CellCollectionHistoryDestOnMap historyMap) {
        this.map = historyMap;
    }
    
    public final void onClick(View view) {
        if (map.currentIndex == 0)
            map.prevButton.setEnabled(true);
        if (map.currentIndex != -1 + map.historyItems.size()) {
            map.currentIndex++;
            map.addMarker();
            if (map.currentIndex == -1 + map.historyItems.size())
                map.nextButton.setEnabled(false);
        }
    }

    final CellCollectionHistoryDestOnMap map;
}
