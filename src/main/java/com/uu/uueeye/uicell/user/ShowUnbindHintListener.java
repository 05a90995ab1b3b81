/*
 * Closes the confirmation dialog and opens BindPhoneTipDialog with the same phone activity and
 * context.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class ShowUnbindHintListener implements View.OnClickListener {
    ShowUnbindHintListener(BindPhoneConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        (new BindPhoneTipDialog(this.dialog.phone, this.dialog.context)).show();
    }

    final BindPhoneConfirmDialog dialog;
}
