/*
 * Closes the saved-account dropdown of the login screen on click by calling hideDropdown, with no
 * other effect.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class HideDropdownClickListener implements View.OnClickListener
{
    HideDropdownClickListener(final CellUserLogin login)
    {
        this.login = login;
    }
    
    @Override
    public final void onClick(final View view)
    {
        login.hideDropdown();
    }

    final CellUserLogin login;
}
