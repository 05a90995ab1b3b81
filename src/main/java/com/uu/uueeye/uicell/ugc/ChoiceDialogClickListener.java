/*
 * Opens ErrorTypeDialog preloaded with the screen's current error flags and wires a
 * ChoiceDialogCallback, so the new selection flows back into the same CellPlaceError.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

final class ChoiceDialogClickListener implements View.OnClickListener {
    final CellPlaceError owner;
    ChoiceDialogClickListener(CellPlaceError cellPlaceError) {
	owner = cellPlaceError;
    }

    @Override
    public final void onClick(View v) {
	new ErrorTypeDialog(owner, owner.errorFlags, new ChoiceDialogCallback(this)).show();
    }
}
