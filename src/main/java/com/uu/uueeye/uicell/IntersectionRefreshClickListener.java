/*
 * Click handler that calls backToHistory on the first-road screen, whichever view was clicked.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class IntersectionRefreshClickListener implements View.OnClickListener {
    final CellSearchIntersectionFirstRoad intersectionRoad;

    IntersectionRefreshClickListener(CellSearchIntersectionFirstRoad intersectionRoad) {
        this.intersectionRoad = intersectionRoad;
    }

    @Override
    public final void onClick(View v) {
        this.intersectionRoad.backToHistory();
    }
}
