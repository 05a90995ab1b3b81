/*
 * Runs on the UI thread when ModifyPasswordTask throws. It closes the wait dialog and shows the
 * network error toast, using the password screen's resources.
 */
package com.uu.uueeye.uicell.user;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class ModifyPasswordErrorRunnable implements Runnable
{
    ModifyPasswordErrorRunnable(final ModifyPasswordTask task)
    {
        this.task = task;
    }
    
    @Override
    public final void run()
    {
        UIActivity.closeDialog();
        UIActivity.showToast(task.clickListener.activity.getResources().getString(R.string.network_error));
    }

    final ModifyPasswordTask task;
}
