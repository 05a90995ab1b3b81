/*
 * Exit button of CellVehicleBrandModel: goes straight to the class from MapState.getMapClass,
 * without setting a result or closing the keyboard.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;
import com.uu.uueeye.uicell.base.UIActivity;

final class ModelExitClickListener implements View.OnClickListener {
    final CellVehicleBrandModel model;

    ModelExitClickListener(CellVehicleBrandModel model) {
        this.model = model;
    }

    public final void onClick(View view) {
        UIActivity.ExitToActivity(MapState.getMapClass());
    }
}
