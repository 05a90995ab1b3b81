/*
 * On a worker thread, sends the activity's old and new passwords to LoginManager.resetPassword and
 * posts the Toggles result to ModifyPasswordResultRunnable on the UI thread. Any exception posts
 * ModifyPasswordErrorRunnable instead, and the exception is logged.
 */
package com.uu.uueeye.uicell.user;

import com.solvevel.android.util.LogLibrary;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Toggles;

final class ModifyPasswordTask implements Runnable
{
    ModifyPasswordTask(final ModifyPasswordClickListener clickListener)
    {
        this.clickListener = clickListener;
    }
    
    @Override
    public final void run()
    {
        try
        {
            LoginManager.getInstance();
            // oldPassword and newPassword are read here on the worker thread, so they must be set
            // before ModifyPasswordClickListener starts the task.
            final Toggles toggles = LoginManager.resetPassword(clickListener.activity.oldPassword, clickListener.activity.newPassword);
            // A null result is still posted, and the result runnable then does nothing.
            clickListener.activity.runOnUiThread(new ModifyPasswordResultRunnable(this, toggles));
            
            // submitPassword runs on this worker thread, and only on success.
            if (null != toggles && toggles.isLoaded())
                CellUserModifyPassword.submitPassword(clickListener.activity);
        }
        catch (final Exception e)
        {
            // A throw from submitPassword after the result was posted also shows the error
            // message.
            clickListener.activity.runOnUiThread(new ModifyPasswordErrorRunnable(this));
            e.printStackTrace();
            LogLibrary.sendOnlyOnceTimeDebug(e);
        }
    }
    
    final ModifyPasswordClickListener clickListener;
}
