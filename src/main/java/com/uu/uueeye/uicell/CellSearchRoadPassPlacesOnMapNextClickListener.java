/*
 * Steps CellSearchRoadPassPlacesOnMap forward one place on click; currentIndex is raised first, so
 * updateBearing and syncNavigationState both see the new index.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class CellSearchRoadPassPlacesOnMapNextClickListener implements View.OnClickListener {
    final CellSearchRoadPassPlacesOnMap map;

    CellSearchRoadPassPlacesOnMapNextClickListener(
            CellSearchRoadPassPlacesOnMap map) {
        this.map = map;
    }

    @Override
    public final void onClick(View v) {
        map.currentIndex++;
        map.updateBearing(map.currentIndex);
        map.syncNavigationState();
    }
}
