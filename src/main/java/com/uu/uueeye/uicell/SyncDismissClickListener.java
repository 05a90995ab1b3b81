/*
 * Cancel-button handler of ConfirmSyncDialog; dismissing also clears the mark-point screen's
 * isLoading flag.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class SyncDismissClickListener implements android.view.View.OnClickListener {
    
    SyncDismissClickListener(ConfirmSyncDialog syncDialog) {
        this.dialog = syncDialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
    }

    final ConfirmSyncDialog dialog;
}
