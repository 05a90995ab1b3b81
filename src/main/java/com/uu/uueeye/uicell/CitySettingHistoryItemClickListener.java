/*
 * Handles a tap in the nearby-cities list. The entry at the tapped position is looked up again by
 * its id with CityData.findCityByCode. The city is stored under comeFromType and the screen
 * finishes with a result only when that lookup returns a place.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.AdapterView;

import com.uu.app.service.LockedEngineCache;
import com.uu.engine.address.CityData;
import com.uu.engine.place.Place;
import com.uu.uueeye.state.EngineCache;

final class CitySettingHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final CellSearchCitySetting citySetting;

    CitySettingHistoryItemClickListener(CellSearchCitySetting citySetting) {
        this.citySetting = citySetting;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Place city = (Place)this.citySetting.nearbyCities.get(position);
        // A null list entry ends the tap without any change.
        if (city != null) {
            // The looked-up city, not the list entry, is stored; a null lookup leaves the screen
            // open with nothing changed.
            city = CityData.findCityByCode(city.id);
            if (city != null) {
                EngineCache.setCity(this.citySetting.comeFromType, city);
                LockedEngineCache.getInstance().updateEntry(this.citySetting.comeFromType, city);
                this.citySetting.finishWithResult();
            }
        }

    }
}
