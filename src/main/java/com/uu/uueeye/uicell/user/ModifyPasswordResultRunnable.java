/*
 * Shows the outcome of a password change on the UI thread. A loaded result shows the reset-success
 * toast. Otherwise the wait dialog is closed and a message is shown for a badly formed new
 * password, a wrong old password or a network error. A null result changes nothing.
 */
package com.uu.uueeye.uicell.user;

import com.uu.engine.user.model.Toggles;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class ModifyPasswordResultRunnable implements Runnable
{
    ModifyPasswordResultRunnable(final ModifyPasswordTask task, final Toggles result)
    {
        this.task = task;
        this.result = result;
    }
    
    @Override
    public final void run()
    {
        if (null != result)
        {
            if (result.isLoaded())
                UIActivity.showToast(task.clickListener.activity.getResources().getString(R.string.user_change_password_resetsuccess));
            else
            {
                // isVisible is checked before isEnabled, so when both are true the new-password
                // format message is the one shown.
                if (result.isVisible())
                {
                    UIActivity.closeDialog();
                    UIActivity.showToast("新密码格式不正确");
                }
                else if (result.isEnabled())
                {
                    UIActivity.closeDialog();
                    UIActivity.showToast("旧密码不正确");
                }
                else
                {
                    UIActivity.closeDialog();
                    UIActivity.showToast(task.clickListener.activity.getResources().getString(R.string.network_error));
                }
            }
        }
    }

    final Toggles result;
    final ModifyPasswordTask task;
}
