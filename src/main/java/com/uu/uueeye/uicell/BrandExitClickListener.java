/*
 * Exit button of CellVehicleBrand: hides the keyboard first, then calls UIActivity.ExitToActivity
 * with whatever class MapState.getMapClass returns, without setting a result.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;
import com.uu.uueeye.uicell.base.UIActivity;

final class BrandExitClickListener implements View.OnClickListener {
    final CellVehicleBrand brand;

    BrandExitClickListener(CellVehicleBrand brand) {
        this.brand = brand;
    }

    public final void onClick(View view) {
        this.brand.closeInputMethod();
        UIActivity.ExitToActivity(MapState.getMapClass());
    }
}
