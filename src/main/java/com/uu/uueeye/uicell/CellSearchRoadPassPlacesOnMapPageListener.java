/*
 * Forwards a tap on an overlay item to updateBearing with the tapped position; unlike the prev and
 * next listeners, it leaves currentIndex unchanged.
 */
package com.uu.uueeye.uicell;

import com.uu.lib.overlay.TapListener;

final class CellSearchRoadPassPlacesOnMapPageListener implements TapListener {
    final CellSearchRoadPassPlacesOnMap map;

    CellSearchRoadPassPlacesOnMapPageListener(
            CellSearchRoadPassPlacesOnMap map) {
        this.map = map;
    }

    @Override
    public final void onItemTap(int position) {
        map.updateBearing(position);
    }
}
