/*
 * Closes the account screen on click by finishing the activity. Unlike MyAccountBackClickListener,
 * it does not consult MapState.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class MyAccountFinishClickListener implements View.OnClickListener
{
    MyAccountFinishClickListener(final CellUserMyAccount activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
        activity.finish();
    }

    final CellUserMyAccount activity;
}
