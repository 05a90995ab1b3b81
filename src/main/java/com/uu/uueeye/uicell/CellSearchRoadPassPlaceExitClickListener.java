/*
 * An exit click on CellSearchRoadPassPlace calls the static ExitToActivity with whatever map class
 * MapState reports at click time, rather than closing only this screen.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class CellSearchRoadPassPlaceExitClickListener implements View.OnClickListener {
    final CellSearchRoadPassPlace place;

    CellSearchRoadPassPlaceExitClickListener(CellSearchRoadPassPlace place) {
        this.place = place;
    }

    @Override
    public final void onClick(View v) {
        CellSearchRoadPassPlace.ExitToActivity(MapState.getMapClass());
    }
}
