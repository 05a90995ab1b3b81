/*
 * Calls the owner's submit on each click, with no guard of its own against repeated taps.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

final class PlaceNotExistRefreshClickListener implements View.OnClickListener {

    final CellPlaceNotExist owner;

    PlaceNotExistRefreshClickListener(CellPlaceNotExist cellPlaceNotExist) {
        super();
        this.owner = cellPlaceNotExist;

    }

    public final void onClick(View v) {
        owner.submit();
    }
}
