/*
 * Click handler that closes the CellCollectionHistoryDestOnMap screen it holds by calling finish
 * on it.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class HistoryFinishListener implements android.view.View.OnClickListener {

    HistoryFinishListener(CellCollectionHistoryDestOnMap historyMap) {
        this.map = historyMap;
    }

    public final void onClick(View view) {
        map.finish();
    }
    
    final CellCollectionHistoryDestOnMap map;
}
