/*
 * Shows a please-wait dialog on the UI thread when LoadAccountTask starts. AccountLoadedRunnable
 * or AccountLoadErrorRunnable later closes it through UIActivity.closeDialog, which takes no
 * dialog reference.
 */
package com.uu.uueeye.uicell.user;

import android.content.res.Resources;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class AccountLoadingDialogRunnable implements Runnable
{
    AccountLoadingDialogRunnable(final LoadAccountTask task)
    {
        this.task = task;
    }
    
    @Override
    public final void run()
    {
        final Resources resources =
            task.activity.getResources();
        UIActivity.showDialog(task.activity, resources.getString(R.string.please_wait), resources.getString(R.string.idfa_getinfo_process), true, false, null);
    }

    final LoadAccountTask task;
}
