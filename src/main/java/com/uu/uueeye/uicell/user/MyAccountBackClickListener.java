/*
 * Leaves the account screen by exiting back to the map activity class held in MapState. If
 * MapState has no class, the click does nothing.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class MyAccountBackClickListener implements View.OnClickListener
{
    MyAccountBackClickListener(final CellUserMyAccount activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
        Class<?> mapClass = MapState.getMapClass();
        
        if (null != mapClass)
            CellUserMyUU.ExitToActivity(mapClass);
    }

    final CellUserMyAccount activity;
}
