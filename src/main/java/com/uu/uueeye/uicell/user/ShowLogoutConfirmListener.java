/*
 * Opens a new LogoutConfirmDialog for CellUserDetailInfo each time it is clicked.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class ShowLogoutConfirmListener implements View.OnClickListener {
    ShowLogoutConfirmListener(CellUserDetailInfo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        (new LogoutConfirmDialog(this.activity, this.activity)).show();
    }

    final CellUserDetailInfo activity;
}
