/*
 * Opens or closes the saved-account dropdown of the login screen from a single button.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class LoginButtonClickListener implements View.OnClickListener
{
    LoginButtonClickListener(final CellUserLogin login)
    {
        this.login = login;
    }
    
    @Override
    public final void onClick(final View view)
    {
        // Toggles the account history dropdown
        if (login.dropdownVisible)
        {
            login.hideDropdown();
        }
        else if (login.historyCount > 0)
        {
            // With historyCount at zero the click does nothing, so an empty dropdown is never
            // shown.
            CellUserLogin.showDropdown(login);
        }
    }

    final CellUserLogin login;
}
