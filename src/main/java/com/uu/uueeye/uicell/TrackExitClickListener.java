/*
 * Leaves the track list screen for the activity class stored in MapState. When MapState holds no
 * class, the tap does nothing.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class TrackExitClickListener
    implements android.view.View.OnClickListener
{

    final CellCollectionMyTrack track;

    TrackExitClickListener(CellCollectionMyTrack myTrack)
    {
        track = myTrack;
    }

    public final void onClick(View view)
    {
        Class mapClass = MapState.getMapClass();
        if(mapClass != null)
            CellCollectionMyTrack.ExitToActivity(mapClass);
    }
}
