/*
 * Builds a Place from the current location's code and name, then looks the code up with
 * CityData.findCityByCode. When a city is found it becomes the selection for comeFromType in both
 * caches and the screen finishes with a result; otherwise the tap has no effect.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.app.service.LockedEngineCache;
import com.uu.engine.address.CityData;
import com.uu.engine.place.Place;
import com.uu.uueeye.state.EngineCache;

final class CitySettingLocateClickListener implements View.OnClickListener {
    final CellSearchCitySetting citySetting;

    CitySettingLocateClickListener(CellSearchCitySetting citySetting) {
        this.citySetting = citySetting;
    }

    @Override
    public final void onClick(View v) {
        Place location = new Place();
        location.id = citySetting.currentLocation.getCode();
        location.name = citySetting.currentLocation.getName();
        Place city = CityData.findCityByCode(location.id);
        if (city != null) {
            EngineCache.setCity(citySetting.comeFromType, city);
            LockedEngineCache.getInstance().updateEntry(citySetting.comeFromType, city);
            citySetting.finishWithResult();
        }
    }
}
