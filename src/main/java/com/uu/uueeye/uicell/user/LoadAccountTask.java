/*
 * Refreshes the login session and posts the outcome to the UI thread. The wait dialog is posted
 * first, then AccountLoadedRunnable with the returned Status, or AccountLoadErrorRunnable if
 * anything throws. refreshSession runs on whichever thread calls run, so calling run on the UI
 * thread would block it.
 */
package com.uu.uueeye.uicell.user;

import com.solvevel.android.util.LogLibrary;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Status;

final class LoadAccountTask implements Runnable
{
    LoadAccountTask(final CellUserMyAccount activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void run()
    {
        try
        {
            activity.runOnUiThread(new AccountLoadingDialogRunnable(this));
            LoginManager.getInstance();
            final Status status = LoginManager.refreshSession();
            activity.runOnUiThread(new AccountLoadedRunnable(this, status));
        }
        catch (final Exception e)
        {
            activity.runOnUiThread(new AccountLoadErrorRunnable(this));
            e.printStackTrace();
            LogLibrary.sendOnlyOnceTimeDebug(e);
        }
    }

    final CellUserMyAccount activity;
}
