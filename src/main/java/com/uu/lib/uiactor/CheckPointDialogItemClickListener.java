/*
 * Reacts to a tap in CheckPointDialog's list: the owner stops loading, row 0 opens
 * CheckPointDialog2 unless the owner is already loaded, and the menu then closes.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.AdapterView;

final class CheckPointDialogItemClickListener implements AdapterView.OnItemClickListener {
    CheckPointDialogItemClickListener(CheckPointDialog checkPointDialog) {
        dialog = checkPointDialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        dialog.owner.stopLoading();
        switch(position) {
            case 0:
                if(!dialog.owner.loaded)
                    (new CheckPointDialog2(dialog.owner, dialog.context)).show();
                break;
            default:
                break;
        }
        // Dismissed after every tap, including positions that match no case.
        dialog.dismiss();
    }

    final CheckPointDialog dialog;
}
