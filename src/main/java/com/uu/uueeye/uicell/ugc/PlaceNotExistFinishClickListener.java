/*
 * Closes the owning CellPlaceNotExist activity when its view is clicked; nothing is saved or
 * submitted first.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

final class PlaceNotExistFinishClickListener implements View.OnClickListener {

    final CellPlaceNotExist owner;

    PlaceNotExistFinishClickListener(CellPlaceNotExist cellPlaceNotExist) {
        super();
        this.owner = cellPlaceNotExist;

    }

    public final void onClick(View v) {
        owner.finish();
    }
}
