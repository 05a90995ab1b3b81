/*
 * Advances the track map to the next of trackCount tracks, syncs the navigation state and keeps
 * the prev and next buttons in step.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class TrackMapNextClickListener
    implements android.view.View.OnClickListener
{

    final CellCollectionMyTrackOnMap map;

    TrackMapNextClickListener(CellCollectionMyTrackOnMap trackMap)
    {
        map = trackMap;
    }

    public final void onClick(View view)
    {
        if(map.currentIndex == 0)
            map.btnPrev.setEnabled(true);
        // With trackCount 4, index 2 moves to 3, syncs and disables next; at index 3 nothing
        // moves.
        if(map.currentIndex != map.trackCount - 1)
        {
            map.currentIndex++;
            map.syncNavigationState();
            if(map.currentIndex == map.trackCount - 1)
                map.btnNext.setEnabled(false);
        }
    }
}
