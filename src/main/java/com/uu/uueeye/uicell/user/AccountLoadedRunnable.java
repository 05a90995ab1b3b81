/*
 * Applies the result of LoadAccountTask's session refresh to the account screen on the UI thread,
 * after closing the wait dialog. It sets loadStatus and subtitle on the activity, and
 * BindPhoneClickListener later reads them to choose the bind-phone or change-phone screen. It also
 * shows, hides or recolours the account views. A null result only closes the dialog.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

import com.uu.engine.user.model.Option;
import com.uu.engine.user.model.Status;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

final class AccountLoadedRunnable implements Runnable
{
    AccountLoadedRunnable(final LoadAccountTask task, final Status result)
    {
        this.task = task;
        this.result = result;
    }
    
    @Override
    public final void run()
    {
        UIActivity.closeDialog();

        if (null != result)
        {
            // A loaded result shows either the bound name or the change-number prompt. A result
            // that is not loaded is handled as a failed load.
            if (result.isLoaded())
            {
                // loadStatus takes mode here, so BindPhoneClickListener opens the change-phone
                // screen and sends subtitle as phoneNumber.
                if (result.isActive() && result.isReady())
                {
                    task.activity.loadStatus = task.activity.mode;
                    final Option option = result.getOption();
                    // subtitle keeps the unmasked name for the change-phone extra, while the view
                    // shows it through maskMiddle.
                    task.activity.subtitle = option.getName();
                    
                    task.activity.uuCodeRow.setEnabled(true);
                    task.activity.avatarImage.setVisibility(View.VISIBLE);
                    task.activity.statusView.setTextColor(task.activity.getResources().getColor(R.color.color_user_mail));
                    task.activity.nameView.setVisibility(View.VISIBLE);
                    task.activity.nameView.setText(DisplayUtil.maskMiddle(task.activity.subtitle));
                }
                else
                {
                    // loadStatus takes state, so a click opens bind-phone. Views disabled by an
                    // earlier failed load stay disabled.
                    task.activity.loadStatus = task.activity.state;
                    task.activity.nameView.setText(task.activity.getResources().getString(R.string.user_account_message_changenumber));
                }
            }
            else
            {
                // Disables the account row and hides the avatar and name. They stay hidden until a
                // later load reaches the active-and-ready branch.
                task.activity.uuCodeRow.setEnabled(false);
                task.activity.avatarImage.setVisibility(View.GONE);
                task.activity.statusView.setTextColor(task.activity.getResources().getColor(R.color.color_user_status_error));
                task.activity.nameView.setVisibility(View.GONE);
                UIActivity.showToast(task.activity.getResources().getString(R.string.network_error));
            }
        }
    }

    final LoadAccountTask task;
    final Status result;
}
