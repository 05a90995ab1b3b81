/*
 * Back button of CellVehicleBrandModel. It finishes without setResult, so the caller receives
 * RESULT_CANCELED and no model.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class ModelFinishClickListener implements View.OnClickListener {
    final CellVehicleBrandModel model;

    ModelFinishClickListener(CellVehicleBrandModel model) {
        this.model = model;
    }

    public final void onClick(View view) {
        this.model.finish();
    }
}
