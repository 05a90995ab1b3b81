/*
 * A cancel click in the delete confirm dialog only dismisses it; no message is touched.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class CellSystemMessageDeleteConfirmCancelClickListener implements View.OnClickListener {
    final CellSystemMessageDeleteConfirmDialog dialog;

    CellSystemMessageDeleteConfirmCancelClickListener(CellSystemMessageDeleteConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
