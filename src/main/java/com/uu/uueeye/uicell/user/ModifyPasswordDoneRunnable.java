/*
 * On the UI thread, finishes the password screen when the returned Contact reports success.
 * Otherwise it sends the user to the login screen.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;

import com.uu.engine.user.model.Contact;
import com.uu.uueeye.uicell.base.UIActivity;

final class ModifyPasswordDoneRunnable implements Runnable
{
    ModifyPasswordDoneRunnable(final CellUserModifyPassword activity, final Contact user)
    {
        super();
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final void run()
    {
        UIActivity.closeDialog();

        // Success needs the user, its map item and its contact all to be non-null, and isSuccess
        // to be true. A null user counts as failure.
        if (null != user && null != user.getMapItem() && user.getMapItem().isSuccess() && null != user.getContact())
            activity.finish();
        else
        {
            final boolean openUD = UIActivity.IsActivityOpened(CellUserLogin.class);

            // An already open CellUserLogin is reused through ExitToActivity. Otherwise a new
            // login activity is started from this screen.
            if (openUD)
                UIActivity.ExitToActivity(CellUserLogin.class);
            else
            {
                final Intent intent = new Intent();
                intent.setClass(activity, CellUserLogin.class);
                activity.startActivity(intent);
            }
        }
    }

    final CellUserModifyPassword activity;
    final Contact user;
}
