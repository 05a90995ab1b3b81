/*
 * Opens CellUserBindPhone from the change-phone confirmation screen. It passes "source" as 1 and
 * the current phoneNumber of CellUserChangePhoneConfirm.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.view.View;

/**
 * 进入"绑定手机页面" CellUserBindPhone
 */
final class ChangePhoneListener implements View.OnClickListener {
    ChangePhoneListener(CellUserChangePhoneConfirm activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 跳转到"绑定手机页面"
    	Intent changePhoneNumberIntent = new Intent();
        changePhoneNumberIntent.setClass(this.activity, CellUserBindPhone.class);
        // A source value of 1 marks this as the change-phone path.
        changePhoneNumberIntent.putExtra("source", 1);
        changePhoneNumberIntent.putExtra("phoneNumber", this.activity.phoneNumber);
        this.activity.startActivity(changePhoneNumberIntent);
    }

    final CellUserChangePhoneConfirm activity;
}
