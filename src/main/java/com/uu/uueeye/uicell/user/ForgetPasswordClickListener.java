/*
 * Opens CellUserForgetPassword from the login screen. It passes the typed account as the "uucode"
 * extra and waits for a result under request code 1.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.view.View;

final class ForgetPasswordClickListener implements View.OnClickListener
{
    ForgetPasswordClickListener(final CellUserLogin login)
    {
        this.login = login;
    }
    
    @Override
    public final void onClick(final View view)
    {
        final Intent intent = new Intent(login, CellUserForgetPassword.class);
        // accountName is refreshed from the input before use, and an empty input sends "" as the
        // extra.
        login.accountName = login.accountInput.getText().toString();

        if (login.accountName != null && !"".equals(login.accountName))
            intent.putExtra("uucode", login.accountName);
        else
            intent.putExtra("uucode", "");
        
        login.startActivityForResult(intent, 1);
    }

    final CellUserLogin login;
}
