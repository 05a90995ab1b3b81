/*
 * Confirms the exit: it dismisses the dialog first, then calls UIActivity.ExitProgram to quit the
 * program.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.uicell.base.UIActivity;

final class ExitConfirmListener implements View.OnClickListener {
    ExitConfirmListener(DownloadExitDialog dialog) {
        this.dialog = dialog;
    }

    final DownloadExitDialog dialog;

    public final void onClick(View view) {
        dialog.dismiss();
        UIActivity.ExitProgram();
    }
}
