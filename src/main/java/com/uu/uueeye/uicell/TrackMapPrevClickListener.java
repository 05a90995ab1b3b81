/*
 * Moves the track map back one track, syncs the navigation state and keeps the prev and next
 * buttons in step.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class TrackMapPrevClickListener
    implements android.view.View.OnClickListener
{

    final CellCollectionMyTrackOnMap map;

    TrackMapPrevClickListener(CellCollectionMyTrackOnMap trackMap)
    {
        map = trackMap;
    }

    public final void onClick(View view)
    {
        // Moving away from the last index re-enables next.
        if(map.currentIndex == map.trackCount - 1)
            map.btnNext.setEnabled(true);
        // At index 0 nothing moves. Index 1 goes to 0, syncs and disables prev.
        if(map.currentIndex != 0)
        {
            map.currentIndex--;
            map.syncNavigationState();
            if(map.currentIndex == 0)
                map.btnPrev.setEnabled(false);
        }
    }
}
