/*
 * An exit click on CellSearchTryOtherCitys calls the static ExitToActivity with the map class
 * MapState reports when the click happens.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class CellSearchTryOtherCitysExitClickListener implements View.OnClickListener {
    final CellSearchTryOtherCitys citys;

    CellSearchTryOtherCitysExitClickListener(CellSearchTryOtherCitys citys) {
        this.citys = citys;
    }

    @Override
    public final void onClick(View v) {
        CellSearchTryOtherCitys
                .ExitToActivity(MapState.getMapClass());
    }
}
