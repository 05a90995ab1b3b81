/*
 * Runnable whose run() calls updateNavigationButtons on the bus view, so the button refresh can be
 * run as a separate task.
 */
package com.uu.uueeye.uicell;

final class BusViewRefreshRunnable implements Runnable {
    final CellSearchBusView busView;

    BusViewRefreshRunnable(CellSearchBusView busView) {
        this.busView = busView;
    }

    @Override
    public final void run() {
        this.busView.updateNavigationButtons();
    }
}
