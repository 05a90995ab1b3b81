/*
 * A Runnable that calls syncNavigationState on the held CellSearchRoadPassPlacesOnMap when run;
 * whoever posts it chooses the thread.
 */
package com.uu.uueeye.uicell;

final class CellSearchRoadPassPlacesOnMapRefreshTask implements Runnable {
    final CellSearchRoadPassPlacesOnMap map;

    CellSearchRoadPassPlacesOnMapRefreshTask(
            CellSearchRoadPassPlacesOnMap map) {
        this.map = map;
    }

    @Override
    public final void run() {
        map.syncNavigationState();
    }
}
