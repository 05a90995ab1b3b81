/*
 * Keeps Chinese characters out of a password field by trimming them from the end after each edit.
 * The logic matches LoginNoChineseTextWatcher.
 */
package com.uu.uueeye.uicell.user;

import android.text.Editable;
import android.text.TextWatcher;

final class ModifyPasswordNoChineseTextWatcher implements TextWatcher
{
    ModifyPasswordNoChineseTextWatcher(final CellUserModifyPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable editable)
    {
        // Removes a Chinese character just typed at the end
        if (0 < editable.length())
        {
            final int idx = editable.length() - 1;

            // The range 一 to 龥 covers U+4E00 to U+9FA5. Because delete calls this method again,
            // typing "a1中" leaves "a1", and a trailing run is removed one character at a time.
            if (String.valueOf(editable.charAt(idx)).matches("[一-龥]"))
                editable.delete(idx, idx + 1);
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
    { }
    
    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count)
    { }

    final CellUserModifyPassword activity;
}
