/*
 * Cancel button of DeleteVehicleDialog. Dismissing also clears the owner's loaded flag through the
 * dialog's dismiss override.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class DeleteCancelClickListener implements View.OnClickListener {
    final DeleteVehicleDialog dialog;

    DeleteCancelClickListener(DeleteVehicleDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
