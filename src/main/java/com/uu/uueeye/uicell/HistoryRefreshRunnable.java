package com.uu.uueeye.uicell;

import com.uu.lib.overlay2.TrafficOverlays;

final class HistoryRefreshRunnable implements Runnable {
    
    HistoryRefreshRunnable(CellCollectionHistoryDestOnMap historyMap) {
        this.map = historyMap;
    }

    public final void run() {
        TrafficOverlays.showAreaOverlay(map, map.mapView, map.historyItems);
        // The marker and clearFirstLaunch run only while firstLaunch is set; the area overlay is
        // redrawn every time.
        if (map.firstLaunch) {
            map.addMarker();
            CellCollectionHistoryDestOnMap.clearFirstLaunch(map);
        }
        map.mapView.requestRender();
    }
    
    final CellCollectionHistoryDestOnMap map;
}
