/*
 * Opens the saved-track collection screen, CellCollectionMyTrack, from CellUserMyUU with an
 * explicit intent and no extras. The login state is not checked first.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.CellCollectionMyTrack;

final class MyTrackClickListener implements View.OnClickListener
{
    MyTrackClickListener(final CellUserMyUU activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view)
    {
        final Intent intent = new Intent();
        intent.setClass(activity, CellCollectionMyTrack.class);
        activity.startActivity(intent);
    }

    final CellUserMyUU activity;
}
