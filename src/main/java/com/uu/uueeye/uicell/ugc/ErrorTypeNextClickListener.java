/*
 * Handles the next-step button of ErrorTypeDialog. When no flag is set, it shows a toast and keeps
 * the dialog open; otherwise it dismisses the dialog and passes the flags to its callback.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;
import android.widget.Toast;

final class ErrorTypeNextClickListener implements View.OnClickListener {

    final ErrorTypeDialog dialog;

    ErrorTypeNextClickListener(ErrorTypeDialog errorTypeDialog) {
        super();
        dialog = errorTypeDialog;
    }

    public final void onClick(View v) {
        if(!dialog.selectedFlags[0] && !dialog.selectedFlags[1] && !dialog.selectedFlags[2]) {
            Toast.makeText(dialog.context, "\u8BF7\u9009\u62E9\u9519\u8BEF\u7C7B\u578B\uFF01", Toast.LENGTH_LONG).show();
        } else {
            dialog.dismiss();
            // The dialog is dismissed even when no callback was given.
            if(dialog.callback != null)
                dialog.callback.onErrorTypesSelected(dialog.selectedFlags);
        }
    }
}
