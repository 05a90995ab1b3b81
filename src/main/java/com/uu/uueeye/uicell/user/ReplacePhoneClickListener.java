/*
 * Cancel button of BoundPhoneDialog; it calls register.clearStatesForReplacingPhoneNumber and does
 * not dismiss the dialog itself.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class ReplacePhoneClickListener implements View.OnClickListener {
    final BoundPhoneDialog dialog;

    ReplacePhoneClickListener(BoundPhoneDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        dialog.register.clearStatesForReplacingPhoneNumber();
    }
}
