/*
 * Opens a new AvatarPickerDialog on CellUserDetailInfo each time it is clicked.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

/**
 * 监听器.打开Dialog"选取头像"
 */
final class ShowAvatarPickerListener implements View.OnClickListener {
	ShowAvatarPickerListener(CellUserDetailInfo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        (new AvatarPickerDialog(this.activity)).show();
    }

    final CellUserDetailInfo activity;
}
