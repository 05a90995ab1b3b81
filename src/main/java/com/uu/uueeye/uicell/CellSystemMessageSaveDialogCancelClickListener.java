/*
 * A cancel click in the save dialog only dismisses it; the stored messages are unchanged.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class CellSystemMessageSaveDialogCancelClickListener implements View.OnClickListener {
    final CellSystemMessageSaveDialog dialog;

    CellSystemMessageSaveDialogCancelClickListener(CellSystemMessageSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
