/*
 * Closes the track list screen when tapped, by finishing the CellCollectionMyTrack activity it
 * belongs to.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class TrackFinishClickListener
    implements android.view.View.OnClickListener
{

    final CellCollectionMyTrack track;

    TrackFinishClickListener(CellCollectionMyTrack myTrack)
    {
        track = myTrack;
    }

    public final void onClick(View view)
    {
        track.finish();
    }
}
