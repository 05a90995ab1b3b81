/*
 * Back-button handler for the bind-phone screen: it hides the soft keyboard from the phone input,
 * then either asks for confirmation or closes the activity.
 */
package com.uu.uueeye.uicell.user;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class BackClickListener2 implements View.OnClickListener {
    final CellUserBindPhone phone;

    BackClickListener2(CellUserBindPhone phone) {
        this.phone = phone;
    }
    
    @Override
    public final void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) phone.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phone.phoneInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // getIntExtra yields 0 when the "cancelDialog" extra is absent, so only a non-zero extra
        // shows BindPhoneConfirmDialog instead of finishing.
        if (phone.getIntent() != null && phone.getIntent().getIntExtra("cancelDialog", 0) != 0) {
            new BindPhoneConfirmDialog(phone, phone).show();
        } else {
            phone.finish();
        }
    }
}
