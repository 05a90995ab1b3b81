/*
 * Counts marks of type 55 through PoiDbAccess and posts the count to the UI thread, where
 * UnsyncNoticeRunnable shows or hides the login hint.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.user.favorites.marker.db.PoiDbAccess;

final class UnsyncCountRunnable implements Runnable{
    
    UnsyncCountRunnable(CellCollectionMarkPoint markPoint) {
        this.point = markPoint;
    }
    
    public final void run() {
        int count = PoiDbAccess.countMarksByType(55);
        point.runOnUiThread(new UnsyncNoticeRunnable(this, count));
    }
    
    final CellCollectionMarkPoint point;
}
