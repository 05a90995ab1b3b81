/*
 * Closes the held CellSearchRoadPassPlacesOnMap activity on click through its finish, leaving all
 * other state as it is.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class CellSearchRoadPassPlacesOnMapFinishClickListener implements
        View.OnClickListener {
    final CellSearchRoadPassPlacesOnMap map;

    CellSearchRoadPassPlacesOnMapFinishClickListener(
            CellSearchRoadPassPlacesOnMap map) {
        this.map = map;
    }

    @Override
    public final void onClick(View v) {
        map.finish();
    }
}
