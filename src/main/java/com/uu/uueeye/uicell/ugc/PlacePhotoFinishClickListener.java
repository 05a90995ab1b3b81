/*
 * Closes the owning CellPlacePhotoLook activity on click; leaving for the map is handled by
 * PlacePhotoExitClickListener instead.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

final class PlacePhotoFinishClickListener implements View.OnClickListener {

    final CellPlacePhotoLook owner;

    PlacePhotoFinishClickListener(CellPlacePhotoLook cellPlacePhotoLook) {
        super();
        this.owner = cellPlacePhotoLook;

    }

    public final void onClick(View v) {
        owner.finish();
    }
}
