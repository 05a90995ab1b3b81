/*
 * Starts a password change. If CellUserModifyPassword.checkInput accepts the fields, it shows the
 * wait dialog on the UI thread and runs ModifyPasswordTask on a new thread. The failure paths of
 * ModifyPasswordResultRunnable and ModifyPasswordErrorRunnable close that dialog.
 */
package com.uu.uueeye.uicell.user;

import android.content.res.Resources;
import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class ModifyPasswordClickListener implements View.OnClickListener
{
    ModifyPasswordClickListener(final CellUserModifyPassword activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view)
    {
        if (CellUserModifyPassword.checkInput(activity))
        {
            final Resources resources = activity.getResources();
            UIActivity.showDialog(activity, resources.getString(R.string.please_wait), resources.getString(R.string.user_changepass_process_commited), true, false, null);
            (new Thread(new ModifyPasswordTask(this))).start();
        }
    }
    
    final CellUserModifyPassword activity;
}
