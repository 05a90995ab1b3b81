/*
 * Runs on the UI thread after LoadUserInfoThread finishes. It shows the decoded avatar if there is
 * one, closes the wait dialog and refreshes the detail views.
 */
package com.uu.uueeye.uicell.user;

import com.uu.uueeye.uicell.base.UIActivity;

final class UpdateAvatarRunnable implements Runnable {
    UpdateAvatarRunnable(LoadUserInfoThread loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        // A null avatar leaves the current image in place.
        if (this.loader.detailInfo.avatarBitmap != null) {
            this.loader.detailInfo.avatarView.setImageBitmap(this.loader.detailInfo.avatarBitmap);
        }

        UIActivity.closeDialog();
        this.loader.detailInfo.refreshViews();
    }

    final LoadUserInfoThread loader;
}
