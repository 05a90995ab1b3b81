/*
 * Closes the owning CellPlaceErrorRecovery activity on click, with no result set.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

final class RecoveryFinishClickListener implements View.OnClickListener {

    final CellPlaceErrorRecovery owner;

    RecoveryFinishClickListener(CellPlaceErrorRecovery cellPlaceErrorRecovery) {
        super();
        this.owner = cellPlaceErrorRecovery;
    }

    public final void onClick(View v) {
        owner.finish();
    }
}
