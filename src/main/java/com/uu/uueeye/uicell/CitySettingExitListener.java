/*
 * Click handler that passes MapState.getMapClass() to the static UIActivity.ExitToActivity,
 * whichever view was clicked.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;
import com.uu.uueeye.uicell.base.UIActivity;

final class CitySettingExitListener implements View.OnClickListener {
    final CellSearchCitySetting citySetting;

    CitySettingExitListener(CellSearchCitySetting citySetting) {
        this.citySetting = citySetting;
    }

    @Override
    public final void onClick(View v) {
        UIActivity.ExitToActivity(MapState.getMapClass());
    }
}
