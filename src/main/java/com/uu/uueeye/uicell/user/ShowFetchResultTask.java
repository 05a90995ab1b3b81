/*
 * Applies the account info fetched by FetchInfoTask on the UI thread: it closes the progress
 * dialog, then on success fills accountEdit and moves focus to passwordConfirmEdit, or else shows
 * a failure toast.
 */
package com.uu.uueeye.uicell.user;

import com.uu.engine.user.model.Label;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class ShowFetchResultTask implements Runnable {
    final FetchInfoTask task;
    final Label result;

    ShowFetchResultTask(FetchInfoTask task, Label result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        UIActivity.closeDialog();
        if (result != null && result.isLoaded()) {
            String accountName = String.valueOf(result.getValue());
            task.clickListener.register.accountEdit.setText(accountName);
            task.clickListener.register.accountEdit.clearFocus();
            task.clickListener.register.passwordConfirmEdit.requestFocus();
        } else {
            UIActivity.showToast(
                task.clickListener.register.getResources().getString(R.string.toast_operation_failed));
        }
        // Cleared in both branches, so SendCodeClickListener2 accepts the next tap.
        task.clickListener.register.registering = false;
    }
}
