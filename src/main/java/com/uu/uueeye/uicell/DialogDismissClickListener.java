/*
 * Cancel-button handler for EeyeDeleteDialog that just dismisses the dialog, leaving the eeye list
 * untouched.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class DialogDismissClickListener implements android.view.View.OnClickListener {
    
    DialogDismissClickListener(EeyeDeleteDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void onClick(View view) {
        dialog.dismiss();
    }
    
    final EeyeDeleteDialog dialog;
}
