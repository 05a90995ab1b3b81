/*
 * Fills the login account field with the saved account picked from the dropdown, puts the cursor
 * at its end and closes the dropdown.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;
import android.widget.AdapterView;

final class LoginAccountItemClickListener implements AdapterView.OnItemClickListener
{
    LoginAccountItemClickListener(final CellUserLogin login)
    {
        this.login = login;
    }
    
    @Override
    public final void onItemClick(final AdapterView parent, final View view, final int position, final long id)
    {
        // The position indexes historyAccounts directly, so the dropdown must list accounts in the
        // same order.
        login.accountName = (String) login.historyAccounts.get(position);
        login.accountInput.setText(login.accountName);
        
        try
        {
            // The field may hold less text than accountName, for example because a watcher trimmed
            // it. In that case setSelection throws, the exception is ignored and the cursor stays
            // where it is.
            login.accountInput.setSelection(login.accountName.length());
        }
        catch (final Exception e)
        { }
        
        login.hideDropdown();
    }
    
    final CellUserLogin login;
}
