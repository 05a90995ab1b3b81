/*
 * When the road search dialog is cancelled, cancels the area road search in SearchManager and
 * clears the searching flag so a new item tap can start a search.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

final class IntersectionRoadCancelListener implements DialogInterface.OnCancelListener {
    final CellSearchIntersectionFirstRoad intersectionRoad;

    IntersectionRoadCancelListener(CellSearchIntersectionFirstRoad intersectionRoad) {
        this.intersectionRoad = intersectionRoad;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        SearchManager.cancelAreaRoad();
        this.intersectionRoad.searching = false;
    }
}
