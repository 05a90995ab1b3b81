/*
 * UI-thread success path of FetchCityWeatherRunnable: closes the dialog, shows the index in
 * CellWeather, and hands it to the HealthLivingIndexActor on page 1.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import com.uu.lib.uiactor.HealthLivingIndexActor;

final class ShowWeatherIndexRunnable implements Runnable {
    final FetchCityWeatherRunnable loader;

    ShowWeatherIndexRunnable(FetchCityWeatherRunnable loader) {
        this.loader = loader;
    }

    public final void run() {
        CellWeather.closeDialog();
        // No null check is needed here, because this runnable is posted only after healthIndex was
        // set to a non-null response.
        this.loader.weather.showHealthIndex();
        String distanceFormat = this.loader.weather.getString(R.string.weather_connet_faild);
        HealthLivingIndexActor actor = (HealthLivingIndexActor) this.loader.weather.weatherPager.getPage(1);
        if (actor != null) {
            actor.showLivingIndex(this.loader.weather.weatherInfo.name, this.loader.weather.healthIndex, distanceFormat);
        }
    }
}
