/*
 * Click handler that closes the owning CellSearchBusView by calling its finish(), whichever view
 * was clicked.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class BusViewFinishListener implements View.OnClickListener {
    final CellSearchBusView busView;

    BusViewFinishListener(CellSearchBusView busView) {
        this.busView = busView;
    }

    @Override
    public final void onClick(View v) {
        this.busView.finish();
    }
}
