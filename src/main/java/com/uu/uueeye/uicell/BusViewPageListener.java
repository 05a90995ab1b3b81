/*
 * Forwards an overlay item tap to the bus view's updateBearing with the tapped index, leaving
 * stationIndex unchanged.
 */
package com.uu.uueeye.uicell;

import com.uu.lib.overlay.TapListener;

final class BusViewPageListener implements TapListener {
    final CellSearchBusView busView;

    BusViewPageListener(CellSearchBusView busView) {
        this.busView = busView;
    }

    @Override
    public final void onItemTap(int index) {
        this.busView.updateBearing(index);
    }
}
