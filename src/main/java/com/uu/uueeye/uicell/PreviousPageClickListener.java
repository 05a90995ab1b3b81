/*
 * Moves the eeye map to the previous item. It re-enables next on leaving the last index,
 * decrements index and redraws with showSelectedItem. At 0 it disables prev and clears its pressed
 * state. At index 0 a click changes nothing.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class PreviousPageClickListener implements android.view.View.OnClickListener {

    PreviousPageClickListener(CellCollectionEeyeMap eyeMap) {
        this.map = eyeMap;
    }

    public final void onClick(View view) {
        if (map.index == -1 + map.count) map.nextButton.setEnabled(true);
        if (map.index != 0) {
            map.index--;
            map.showSelectedItem();
            if (map.index == 0) {
                map.prevButton.setEnabled(false);
                map.prevButton.setPressed(false);
            }
        }
        return;
    }
    
    final CellCollectionEeyeMap map;
}
