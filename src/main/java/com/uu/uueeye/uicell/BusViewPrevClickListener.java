/*
 * Moves the bus view back one station on click by lowering its shared stationIndex, passing the
 * new index to updateBearing, then calling updateNavigationButtons.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class BusViewPrevClickListener implements View.OnClickListener {
    final CellSearchBusView busView;

    BusViewPrevClickListener(CellSearchBusView busView) {
        this.busView = busView;
    }

    @Override
    public final void onClick(View v) {
        // No lower-bound check is made here; the field on the view is changed in place.
        this.busView.stationIndex--;
        this.busView.updateBearing(this.busView.stationIndex);
        // Runs after updateBearing, so the buttons reflect the already reduced index.
        this.busView.updateNavigationButtons();
    }
}
