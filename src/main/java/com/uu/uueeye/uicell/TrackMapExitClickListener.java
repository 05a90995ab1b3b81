/*
 * Leaves the track map screen by handing the activity class stored in MapState to the static
 * CellCollectionMyTrackOnMap.ExitToActivity.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class TrackMapExitClickListener
    implements android.view.View.OnClickListener
{

    final CellCollectionMyTrackOnMap map;

    TrackMapExitClickListener(CellCollectionMyTrackOnMap trackMap)
    {
        map = trackMap;
    }

    public final void onClick(View view)
    {
        CellCollectionMyTrackOnMap.ExitToActivity(MapState.getMapClass());
    }
}
