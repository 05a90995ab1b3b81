/*
 * Checks the text of codeEdit before unbinding: 6 to 16 characters opens UnbindConfirmDialog,
 * blank text asks for the password, and any other length shows the illegal-input toast.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class PasswordCheckClickListener implements View.OnClickListener {
    final CellUserUnbindPhone phone;
    
    PasswordCheckClickListener(CellUserUnbindPhone phone) {
        this.phone = phone;
    }
    
    @Override
    public final void onClick(View view) {
        phone.verifyCode = phone.codeEdit.getText().toString();
        // Length is counted before trimming, so six spaces pass this check, while three spaces
        // reach the blank branch.
        if (phone.verifyCode != null
        && phone.verifyCode.length() >= 6 && phone.verifyCode.length() <= 16) {
            new UnbindConfirmDialog(phone, phone).show();
        } else if (phone.verifyCode != null && "".equals(phone.verifyCode.trim())) {
            UIActivity.showToast("请输入账号密码");
        } else {
            UIActivity.showToast(phone.getResources().getString(R.string.pwd_input_inliegal));
        }
    }
}
