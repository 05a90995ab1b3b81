/*
 * Toggles whether register.passwordEdit shows its text, keeping the state in register.resumed and
 * the button label in register.btnRegister.
 */
package com.uu.uueeye.uicell.user;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.uu.uueeye.R;

final class ConfirmPasswordToggleListener implements View.OnClickListener {
    final CellUserRegister register;
    
    ConfirmPasswordToggleListener(CellUserRegister register) {
        this.register = register;
    }
    
    @Override
    public final void onClick(View v) {
        // resumed true means the text is shown: a click masks it and sets the label to
        // action_view; otherwise it unmasks the text and sets action_hide.
        if (register.resumed) {
            register.btnRegister.setText(register.getResources().getString(R.string.action_view));
            register.resumed = false;
            register.passwordEdit.setTransformationMethod(
                PasswordTransformationMethod.getInstance());
            try {
                // Puts the cursor at the end after the transformation swap, e.g. index 3 for
                // "abc"; any exception is ignored.
                register.passwordEdit.setSelection(register.passwordEdit.getText().length());
            } catch (Exception e) {}
        } else {
            register.btnRegister.setText(register.getResources().getString(R.string.action_hide));
            register.resumed = true;
            register.passwordEdit.setTransformationMethod(
                HideReturnsTransformationMethod.getInstance());
            try {
                register.passwordEdit.setSelection(register.passwordEdit.getText().length());
            } catch (Exception e) {}
        }
    }
}
