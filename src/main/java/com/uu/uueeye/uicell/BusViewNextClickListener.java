/*
 * Moves the bus view forward one station on click by raising its shared stationIndex, passing the
 * new index to updateBearing, then calling updateNavigationButtons.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class BusViewNextClickListener implements View.OnClickListener {
    final CellSearchBusView busView;

    BusViewNextClickListener(CellSearchBusView busView) {
        this.busView = busView;
    }

    @Override
    public final void onClick(View v) {
        // No bound check is made here; the index is changed in place on the view, so later readers
        // see the new value.
        this.busView.stationIndex++;
        this.busView.updateBearing(this.busView.stationIndex);
        // Runs after updateBearing, so the buttons are refreshed against the already advanced
        // index.
        this.busView.updateNavigationButtons();
    }
}
