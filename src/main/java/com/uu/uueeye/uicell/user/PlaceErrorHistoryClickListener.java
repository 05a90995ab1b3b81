/*
 * Opens CellPlaceErrorHistory from CellUserMyUU with an explicit intent and no extras. It neither
 * checks the login state nor waits for a result.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.ugc.CellPlaceErrorHistory;

final class PlaceErrorHistoryClickListener implements View.OnClickListener
{
    PlaceErrorHistoryClickListener(final CellUserMyUU activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view)
    {
        final Intent intent = new Intent();
        intent.setClass(activity, CellPlaceErrorHistory.class);
        activity.startActivity(intent);
    }

    final CellUserMyUU activity;
}
