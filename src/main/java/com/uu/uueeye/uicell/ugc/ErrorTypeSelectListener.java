/*
 * Receives the flags chosen in ErrorTypeDialog and starts CellPlaceError with them and the owner's
 * "relatedpoi" extra, reaching the owner through the click listener that opened the dialog.
 */
package com.uu.uueeye.uicell.ugc;

import android.content.Intent;

final class ErrorTypeSelectListener implements ErrorTypeCallback {

    final ErrorRecoveryClickListener outer;

    ErrorTypeSelectListener(ErrorRecoveryClickListener errorRecoveryClickListener) {
        super();
        this.outer = errorRecoveryClickListener;
    }

    public final void onErrorTypesSelected(boolean[] flags) {
        Intent intent = new Intent();
        intent.putExtra("relatedpoi", outer.owner.getIntent().getSerializableExtra("relatedpoi"));
        // Sent under "errorTypeFlags" as a three-element boolean array in row order.
        intent.putExtra("errorTypeFlags", flags);
        intent.setClass(outer.owner, CellPlaceError.class);
        outer.owner.startActivity(intent);
    }
}
