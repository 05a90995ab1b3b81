/*
 * Opens the marked-point collection screen, CellCollectionMarkPoint, from CellUserMyUU with an
 * explicit intent and no extras. It does not check the login state first.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.CellCollectionMarkPoint;

final class MarkPointClickListener implements View.OnClickListener
{
    MarkPointClickListener(final CellUserMyUU activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view)
    {
        final Intent intent = new Intent();
        intent.setClass(activity, CellCollectionMarkPoint.class);
        activity.startActivity(intent);
    }

    final CellUserMyUU activity;
}
