/*
 * Click handler that passes MapState.getMapClass() to the static ExitToActivity on
 * CellSearchIntersectionFirstRoad, whichever view was clicked.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class IntersectionExitListener implements View.OnClickListener {
    final CellSearchIntersectionFirstRoad intersectionRoad;

    IntersectionExitListener(CellSearchIntersectionFirstRoad intersectionRoad) {
        this.intersectionRoad = intersectionRoad;
    }

    @Override
    public final void onClick(View v) {
        CellSearchIntersectionFirstRoad.ExitToActivity(MapState.getMapClass());
    }
}
