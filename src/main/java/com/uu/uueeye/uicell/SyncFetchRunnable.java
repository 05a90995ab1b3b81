/*
 * Loads marks with status 55 from PoiDbAccess and stores their routes in allPoints. It then posts
 * SyncFetchPostRunnable to rebuild the list on the UI thread. A null result leaves the screen
 * unchanged.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.user.favorites.marker.db.PoiDbAccess;
import com.uu.model.RouteList;

final class SyncFetchRunnable implements Runnable {
    
    SyncFetchRunnable(CellCollectionMarkPoint markPoint) {
        this.point = markPoint;
    }

    public final void run() {
        RouteList routeList = PoiDbAccess.findMarksByStatus(55, true);
        if (routeList != null) {
            point.allPoints = routeList.getRoutes();
            point.runOnUiThread( new SyncFetchPostRunnable(this) );
        }
    }

    final CellCollectionMarkPoint point;
}
