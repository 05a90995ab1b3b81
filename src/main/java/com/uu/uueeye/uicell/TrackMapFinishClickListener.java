/*
 * Refreshes the route overlay, then closes the track map screen, so the refresh runs while the
 * activity is still alive.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class TrackMapFinishClickListener
    implements android.view.View.OnClickListener
{

    final CellCollectionMyTrackOnMap map;

    TrackMapFinishClickListener(CellCollectionMyTrackOnMap trackMap)
    {
        map = trackMap;
    }

    public final void onClick(View view)
    {
        map.refreshRouteOverlay();
        map.finish();
    }
}
