/*
 * Closes CellUserMyUU on click by finishing the activity, with no check of login state.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class MyUUFinishClickListener implements View.OnClickListener
{
    MyUUFinishClickListener(final CellUserMyUU activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
        activity.finish();
    }

    final CellUserMyUU activity;
}
