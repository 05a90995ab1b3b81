/*
 * Adds the count of favorites with status 55 to the total stored track point count. It posts the
 * sum to UnsyncedCountUpdateTask through runOnUiThread, so the hint is updated on the UI thread.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.user.favorite.store.FavoriteStore;
import com.uu.engine.user.track.db.TrackPointStore;

final class UnsyncedCountTask
    implements Runnable
{

    final CellCollectionMyTrack track;

    UnsyncedCountTask(CellCollectionMyTrack myTrack)
    {
        track = myTrack;
    }

    public final void run()
    {
        int i = FavoriteStore.countByStatus(55) + TrackPointStore.getInstance().getTotalCount();
        track.runOnUiThread(new UnsyncedCountUpdateTask(this, i));
    }
}
