/*
 * Opens CellUserRegister from the login screen on click. The login screen is not finished, and no
 * result is requested.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.view.View;

final class RegisterClickListener implements View.OnClickListener
{
    RegisterClickListener(final CellUserLogin login)
    {
        this.login = login;
    }
    
    @Override
    public final void onClick(final View view)
    {
        final Intent intent = new Intent(login, CellUserRegister.class);
        login.startActivity(intent);
    }

    final CellUserLogin login;
}
