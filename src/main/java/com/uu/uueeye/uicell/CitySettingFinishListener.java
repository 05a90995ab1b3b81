/*
 * Click handler that ends the city setting activity with plain finish(), while the selection
 * handlers use finishWithResult.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class CitySettingFinishListener implements View.OnClickListener {
    final CellSearchCitySetting citySetting;

    CitySettingFinishListener(CellSearchCitySetting citySetting) {
        this.citySetting = citySetting;
    }

    @Override
    public final void onClick(View v) {
        this.citySetting.finish();
    }
}
