package com.uu.uueeye.uicell.user;

import android.text.Editable;
import android.text.TextWatcher;

final class BindMailTextWatcher implements TextWatcher
{
    BindMailTextWatcher(final CellUserBindMail mail)
    {
        this.mail = mail;
    }
    
    @Override
    public final void afterTextChanged(final Editable editable)
    { }
    
    @Override
    public final void beforeTextChanged(final CharSequence s, int start, int count, int after)
    { }
    
    @Override
    public final void onTextChanged(final CharSequence s, int start, int before, int count)
    {
        // Reacts only while bindStatusChange equals bindStatus; s + "" makes a String
        // so equals can compare it with maskedMail.
        if (mail.bindStatusChange == mail.bindStatus && !mail.maskedMail.equals(s + ""))
                CellUserBindMail.setMailChanged(mail);
    }

    final CellUserBindMail mail;
}
