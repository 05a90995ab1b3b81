/*
 * On the UI thread, shows or hides the static login row of CellUserMyUU according to a login state
 * passed in as visibility.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

import com.uu.engine.user.account.LoginManager;

final class MyUUVisibilityRunnable implements Runnable
{
    MyUUVisibilityRunnable(final CellUserMyUU activity, int visibility)
    {
        this.activity = activity;
        this.visibility = visibility;
    }
    
    @Override
    public final void run()
    {
        // Logged in hides the row, and offline shows it and makes it clickable. Any other value
        // leaves the row unchanged.
        if (null != CellUserMyUU.loginRow && LoginManager.STATE_LOGGED_IN == visibility)
            CellUserMyUU.loginRow.setVisibility(View.GONE);
        else if (null != CellUserMyUU.loginRow && LoginManager.STATE_OFFLINE == visibility)
        {
            CellUserMyUU.loginRow.setVisibility(View.VISIBLE);
            CellUserMyUU.loginRow.setClickable(true);
        }
    }

    final CellUserMyUU activity;
    final int visibility;
}
