/*
 * Selects a track screen tab by passing the tapped view's resource id to selectTab.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class TrackTabClickListener
    implements android.view.View.OnClickListener
{

    final CellCollectionMyTrack track;

    TrackTabClickListener(CellCollectionMyTrack myTrack)
    {
        track = myTrack;
    }

    public final void onClick(View view)
    {
        track.selectTab(view.getId());
    }
}
