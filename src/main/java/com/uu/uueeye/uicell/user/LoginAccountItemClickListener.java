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
    public final void onItemClick(final AdapterView adapterview, final View view, final int i, final long l)
    {
        // Position i indexes historyAccounts directly, so the dropdown must list accounts in the
        // same order.
        login.accountName = (String) login.historyAccounts.get(i);
        login.accountInput.setText(login.accountName);
        
        // A failed cursor move is ignored; the dropdown still closes.
        try
        {
            login.accountInput.setSelection(login.accountName.length());
        }
        catch (final Exception e)
        { }
        
        login.hideDropdown();
    }
    
    final CellUserLogin login;
}
