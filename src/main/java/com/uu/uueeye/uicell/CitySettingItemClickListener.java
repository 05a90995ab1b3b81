/*
 * Handles a tap in the search result list, using position as an index into
 * searchResult.getPlaces(), so the list must be built in that array's order. A null searchResult
 * or a null place makes the tap do nothing. Otherwise the place is stored in both caches under
 * comeFromType and the screen finishes with a result.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.AdapterView;

import com.uu.app.service.LockedEngineCache;
import com.uu.engine.place.Place;
import com.uu.uueeye.state.EngineCache;

final class CitySettingItemClickListener implements AdapterView.OnItemClickListener {
    final CellSearchCitySetting citySetting;

    CitySettingItemClickListener(CellSearchCitySetting citySetting) {
        this.citySetting = citySetting;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (this.citySetting.searchResult != null) {
            Place place = this.citySetting.searchResult.getPlaces()[position];
            if (place != null) {
                EngineCache.setCity(this.citySetting.comeFromType, place);
                LockedEngineCache.getInstance().updateEntry(this.citySetting.comeFromType, place);
                this.citySetting.finishWithResult();
            }
        }

    }
}
