/*
 * When the progress dialog is cancelled, asks SearchManager to cancel the area road search and
 * clears searching, so IntersectionRoadItemClickListener accepts a new tap.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

final class IntersectionDialogCancelListener implements DialogInterface.OnCancelListener {
    final CellSearchIntersectionFirstRoad intersectionRoad;

    IntersectionDialogCancelListener(CellSearchIntersectionFirstRoad intersectionRoad) {
        this.intersectionRoad = intersectionRoad;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        SearchManager.cancelAreaRoad();
        this.intersectionRoad.searching = false;
    }
}
