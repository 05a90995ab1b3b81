/*
 * When the show-password box changes, switches the new-password field between plain and masked
 * text, then moves the cursor to the end.
 */
package com.uu.uueeye.uicell.user;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener
{
    PasswordVisibilityListener(final CellUserModifyPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        // Reads showPasswordCheck, not isChecked, so this listener must sit on that box.
        if (activity.showPasswordCheck.isChecked())
            activity.newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        else
            activity.newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        
        String nsd = activity.newPasswordInput.getText().toString();
        
        try
        {
            // The cursor is put after the last character, for example at 8 for an eight-character
            // password. Any exception thrown here is ignored.
            activity.newPasswordInput.setSelection(nsd.length());
        }
        catch (final Exception exception) { }
    }

    final CellUserModifyPassword activity;
}
