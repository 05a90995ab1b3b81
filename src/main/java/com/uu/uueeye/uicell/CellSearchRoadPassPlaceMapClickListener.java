/*
 * Starts CellSearchRoadPassPlacesOnMap from the held CellSearchRoadPassPlace on click, using that
 * activity as the intent's context and passing the boolean extra isShowMap as true.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

final class CellSearchRoadPassPlaceMapClickListener implements View.OnClickListener {
    final CellSearchRoadPassPlace place;

    CellSearchRoadPassPlaceMapClickListener(CellSearchRoadPassPlace place) {
        this.place = place;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("isShowMap", true);
        intent.setClass(place, CellSearchRoadPassPlacesOnMap.class);
        place.startActivity(intent);
    }
}
