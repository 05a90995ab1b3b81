/*
 * Routes a click on the user row. Logged-out users go to CellUserLogin, and any other state opens
 * CellUserDetailInfo for a result under request code 1000.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.view.View;

import com.uu.engine.user.account.LoginManager;
import com.uu.uueeye.state.ModuleHolder;

final class MyUUClickListener implements View.OnClickListener
{
    MyUUClickListener(final CellUserMyUU activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
        if (LoginManager.STATE_LOGGED_OUT == activity.userManager.getLoginState())
        {
            // Records the caller so that BackClickListener on the login screen can exit back to
            // CellUserMyUU.
            ModuleHolder.setName("CellUserMyUU");
            Intent intent = new Intent(activity, CellUserLogin.class);
            activity.startActivity(intent);
        }
        else
        {
            final Intent intent = new Intent(activity, CellUserDetailInfo.class);
            activity.startActivityForResult(intent, 1000);
        }
    }

    final CellUserMyUU activity;
}
