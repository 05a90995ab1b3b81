/*
 * Click listener that closes the CheckPointDialog2 it was built with, whichever view was clicked.
 */
package com.uu.lib.uiactor;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    DismissClickListener(CheckPointDialog2 checkpointdialog2) {
        dialog = checkpointdialog2;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    final CheckPointDialog2 dialog;
}
