/*
 * Runs on the UI thread after LoadAccountTask throws. It closes the wait dialog that
 * AccountLoadingDialogRunnable opened and shows the network error toast.
 */
package com.uu.uueeye.uicell.user;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class AccountLoadErrorRunnable implements Runnable
{
    AccountLoadErrorRunnable(final LoadAccountTask task)
    {
        this.task = task;
    }
    
    @Override
    public final void run()
    {
        UIActivity.closeDialog();
        UIActivity.showToast(task.activity.getResources().getString(R.string.network_error));
    }

    final LoadAccountTask task;
}
