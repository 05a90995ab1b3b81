/*
 * Handles a click by passing the class returned by MapState.getMapClass() to the static
 * ExitToActivity on CellSearchBusView, whichever view was clicked.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class BusViewExitListener implements View.OnClickListener {
    final CellSearchBusView busView;

    BusViewExitListener(CellSearchBusView busView) {
        this.busView = busView;
    }

    @Override
    public final void onClick(View v) {
        CellSearchBusView.ExitToActivity(MapState.getMapClass());
    }
}
