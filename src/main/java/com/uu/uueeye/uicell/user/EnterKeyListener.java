/*
 * Routes the Enter key on the bind-phone fields: Enter down on the phone field requests a code,
 * and on the code or password field it may submit the binding.
 */
package com.uu.uueeye.uicell.user;

import android.view.KeyEvent;
import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.state.ProgramName;

/**
 * <p>Description：</p>
 * <p>
 *    Handles the Enter key on the bind-phone input fields.
 * </p>
 */
final class EnterKeyListener implements View.OnKeyListener {
    final CellUserBindPhone phone;
    EnterKeyListener(CellUserBindPhone phone) {
        this.phone = phone;
    }
    
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean state = true;
        if ((KeyEvent.KEYCODE_ENTER == keyCode) &&
                        (event.getAction() == KeyEvent.ACTION_DOWN)) {
            int currentId = view.getId();
            switch (currentId) {
            case R.id.phoneInput:
                CellUserBindPhone.requestVerifyCode(phone);
                return state;
            case R.id.codeInput:
                // On the code field, submitBind runs only when ProgramName is "CellUserRegister";
                // under "CellUserMyAccount" focus moves to the password field, and under any other
                // name nothing happens.
                if (!"CellUserRegister".equals(ProgramName.getName())) {
                    if ("CellUserMyAccount".equals(ProgramName.getName())) {
                        phone.codeInput.clearFocus();
                        phone.passwordInput.requestFocus();
                    }
                    return state;
                }
                break;
            case R.id.editVerifyPassword:
                break;
            default:
                return state;
            }
            CellUserBindPhone.submitBind(phone);
        } else if (!((KeyEvent.KEYCODE_ENTER == keyCode) &&
            (event.getAction() == KeyEvent.ACTION_UP))) {
            // Enter up is consumed too by returning true; any other key returns false so the view
            // handles it.
            state = false;
        }
        return state;
    }
}
