/*
 * Toggles whether register.passwordConfirmEdit shows its text, keeping the state in
 * register.visible and the label in register.btnUuSend, in the same way
 * ConfirmPasswordToggleListener does for passwordEdit.
 */
package com.uu.uueeye.uicell.user;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.uu.uueeye.R;

final class PasswordToggleListener implements View.OnClickListener {
    final CellUserRegister register;
    
    PasswordToggleListener (CellUserRegister register) {
        this.register = register;
    }
    
    @Override
    public final void onClick(View v) {
        // visible true means the text is shown, so this click masks it and offers action_view;
        // otherwise it unmasks the text and offers action_hide.
        if (register.visible) {
            register.btnUuSend.setText(register.getResources().getString(R.string.action_view));
            register.visible = false;
            register.passwordConfirmEdit.setTransformationMethod(
            PasswordTransformationMethod.getInstance());
            try {
                // Keeps the cursor at the end after the swap; any exception is ignored.
                register.passwordConfirmEdit.setSelection(
                register.passwordConfirmEdit.getText().length());
            } catch (Exception e) {}
        } else {
            register.btnUuSend.setText(register.getResources().getString(R.string.action_hide));
            register.visible = true;
            register.passwordConfirmEdit.setTransformationMethod(
            HideReturnsTransformationMethod.getInstance());
            try {
                register.passwordConfirmEdit.setSelection(
                register.passwordConfirmEdit.getText().length());
            } catch (Exception e) {}
        }
    }
}
