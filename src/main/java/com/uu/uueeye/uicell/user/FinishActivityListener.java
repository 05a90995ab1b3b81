/*
 * Finishes the CellUserChangePhoneConfirm activity it holds when clicked.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class FinishActivityListener implements View.OnClickListener {
    FinishActivityListener(CellUserChangePhoneConfirm activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    final CellUserChangePhoneConfirm activity;
}
