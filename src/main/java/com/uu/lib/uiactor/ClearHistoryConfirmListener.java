/*
 * Confirm-button handler for ClearHistoryDialog. It deletes stored history of type 2, empties the
 * owner's in-memory historyNames, refreshes historyAdapter so the list redraws, and then dismisses
 * the dialog.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.app.service.SearchHistoryManager;

final class ClearHistoryConfirmListener implements View.OnClickListener {
    final ClearHistoryDialog outer;

    ClearHistoryConfirmListener(ClearHistoryDialog dialog) {
        outer = dialog;
    }

    @Override
    public final void onClick(View view) {
        SearchHistoryManager.deleteHistory(2);
        outer.owner.historyNames.clear();
        outer.owner.historyAdapter.notifyDataSetChanged();
        outer.dismiss();
    }

}
