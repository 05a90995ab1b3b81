/*
 * An exit click on CellSearchRoadPassPlacesOnMap calls the static ExitToActivity with the map
 * class MapState reports at click time, so the target is read fresh on each click.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class CellSearchRoadPassPlacesOnMapExitClickListener implements View.OnClickListener {
    final CellSearchRoadPassPlacesOnMap map;

    CellSearchRoadPassPlacesOnMapExitClickListener(CellSearchRoadPassPlacesOnMap map) {
        this.map = map;
    }

    @Override
    public final void onClick(View v) {
        CellSearchRoadPassPlacesOnMap.ExitToActivity(MapState
                .getMapClass());
    }
}
