/*
 * Cancel-button handler for ClearHistoryDialog. It only dismisses the dialog and leaves the stored
 * history and the list unchanged.
 */
package com.uu.lib.uiactor;

import android.view.View;

final class ClearHistoryCancelListener implements View.OnClickListener {
    final ClearHistoryDialog outer;

    ClearHistoryCancelListener(ClearHistoryDialog dialog) {
        outer = dialog;
    }

    @Override
    public final void onClick(View view) {
        outer.dismiss();
    }

}
