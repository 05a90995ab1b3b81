/*
 * Refreshes the mark point map. It draws road areas for pointList on mapView when a mapView
 * exists. When needsReload is set, it also shows the current point and then syncs the navigation
 * state.
 */
package com.uu.uueeye.uicell;

import com.uu.lib.overlay2.TrafficOverlays;

final class MarkPointMapUpdateTask
    implements Runnable
{

    final CellCollectionMarkPointOnMap map;

    MarkPointMapUpdateTask(CellCollectionMarkPointOnMap markPointMap)
    {
        map = markPointMap;
    }

    public final void run()
    {
        if(map.mapView != null)
            TrafficOverlays.showRoadAreas(map, map.mapView, map.pointList);
        if(map.needsReload)
        {
            map.showCurrentPoint();
            map.syncNavigationState();
        }
    }
}
