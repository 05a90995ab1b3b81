/*
 * Cancel button of UnbindConfirmDialog; dismissing here is the only way that dialog closes without
 * unbinding.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class UnbindCancelListener implements View.OnClickListener {
    final UnbindConfirmDialog dialog;
    
    UnbindCancelListener(UnbindConfirmDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
