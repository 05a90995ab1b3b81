/*
 * Closes the password change screen on click by finishing the activity, without saving or checking
 * any input.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class ModifyPasswordFinishClickListener implements View.OnClickListener
{
    ModifyPasswordFinishClickListener(final CellUserModifyPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
        activity.finish();
    }

    final CellUserModifyPassword activity;
}
