/*
 * Routes a click on the login row by login state. Logged-out users go to CellUserLogin after
 * ModuleHolder records CellUserMyUU for the back button. Any other state brings CellPTTMessages
 * forward.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.view.View;

import com.uu.engine.user.account.LoginManager;
import com.uu.uueeye.state.ModuleHolder;
import com.uu.uueeye.uicell.ptt.CellPTTMessages;

final class MyUULoginClickListener implements View.OnClickListener
{
    MyUULoginClickListener(final CellUserMyUU activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view)
    {
        // dirty is set on entry and cleared before returning, so it only blocks a nested call made
        // while startActivity runs on the same thread.
        if (!activity.dirty)
        {
            activity.dirty = true;
            final int loginState = LoginManager.getInstance().getLoginState();
            Intent intent;
            
            if (LoginManager.STATE_LOGGED_OUT == loginState)
            {
                intent = new Intent();
                ModuleHolder.setName("CellUserMyUU");
                intent.setClass(activity, CellUserLogin.class);
                activity.startActivity(intent);
            }
            else
            {
                intent = new Intent();
                intent.setClass(activity, CellPTTMessages.class);
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing CellPTTMessages instance
                // forward instead of creating another.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
            }
            
            activity.dirty = false;
        }
    }

    final CellUserMyUU activity;
}
