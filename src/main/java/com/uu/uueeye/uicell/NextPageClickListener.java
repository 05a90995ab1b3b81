/*
 * Moves the eeye map to the next item. It re-enables prev on leaving index 0, advances index and
 * redraws with showSelectedItem. At count - 1 it disables next and clears its pressed state. At
 * the last item a click changes nothing.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class NextPageClickListener implements android.view.View.OnClickListener {

    NextPageClickListener(CellCollectionEeyeMap eyeMap) {
        this.map = eyeMap;
    }
    
    public final void onClick(View view) {
        if (map.index == 0) map.prevButton.setEnabled(true);
        if (map.index != map.count - 1) {
            map.index++;
            map.showSelectedItem();
            if (map.index == map.count - 1) {
                map.nextButton.setEnabled(false);
                map.nextButton.setPressed(false);
            }
        }
        return;
    }
    
    final CellCollectionEeyeMap map;
}
