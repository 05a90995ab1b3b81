/*
 * Opens CellUserModifyPassword from the account screen on click, with an explicit intent and no
 * extras. No request code is used, so nothing comes back to the account screen.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.view.View;

final class ModifyPasswordOpenClickListener implements View.OnClickListener
{
    ModifyPasswordOpenClickListener(final CellUserMyAccount activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view)
    {
        final Intent intent = new Intent();
        intent.setClass(activity, CellUserModifyPassword.class);
        activity.startActivity(intent);
    }

    final CellUserMyAccount activity;
}
