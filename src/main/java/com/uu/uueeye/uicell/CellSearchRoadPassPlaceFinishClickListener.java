/*
 * Closes the held CellSearchRoadPassPlace activity on click by calling its finish, with no other
 * state touched.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class CellSearchRoadPassPlaceFinishClickListener implements View.OnClickListener {
    final CellSearchRoadPassPlace place;

    CellSearchRoadPassPlaceFinishClickListener(CellSearchRoadPassPlace place) {
        this.place = place;
    }

    @Override
    public final void onClick(View v) {
        place.finish();
    }
}
