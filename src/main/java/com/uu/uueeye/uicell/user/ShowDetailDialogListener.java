/*
 * Opens a BirthdayPickerDialog stored in userInfoHolder, but only when none is held or the held
 * one is hidden. This stops repeated taps from stacking dialogs.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class ShowDetailDialogListener implements View.OnClickListener {
    ShowDetailDialogListener(CellUserDetailInfo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.userInfoHolder == null || !this.activity.userInfoHolder.isShowing()) {
            this.activity.userInfoHolder = new BirthdayPickerDialog(this.activity, this.activity);
            this.activity.userInfoHolder.show();
            // Unlike the dialogs that ignore outside touches, this picker closes on one.
            this.activity.userInfoHolder.setCanceledOnTouchOutside(true);
        }
    }

    final CellUserDetailInfo activity;
}
