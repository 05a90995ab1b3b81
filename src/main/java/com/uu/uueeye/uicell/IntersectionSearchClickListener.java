/*
 * Click handler that starts a road search through the static startRoadSearch, the same call
 * IntersectionKeyListener makes on Enter.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class IntersectionSearchClickListener implements View.OnClickListener {
    final CellSearchIntersectionFirstRoad intersectionRoad;

    IntersectionSearchClickListener(CellSearchIntersectionFirstRoad intersectionRoad) {
        this.intersectionRoad = intersectionRoad;
    }

    @Override
    public final void onClick(View v) {
        CellSearchIntersectionFirstRoad.startRoadSearch(this.intersectionRoad);
    }
}
