/*
 * Confirm button of BoundPhoneDialog: it shows an unbinding-phone progress dialog, then runs
 * UnbindTask on a new thread, which calls register.proceedToBindingRequest. BoundPhoneDialog is
 * not dismissed here.
 */
package com.uu.uueeye.uicell.user;

import android.content.res.Resources;
import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class UnbindClickListener implements View.OnClickListener {
    final BoundPhoneDialog dialog;
    
    UnbindClickListener(BoundPhoneDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        Resources res = dialog.register.getResources();
        UIActivity.showDialog(dialog.register, res.getString(R.string.dialog_title),
        res.getString(R.string.dialog_unbinding_phone), true, false, null);
        new Thread(new UnbindTask(this)).start();
    }
}
