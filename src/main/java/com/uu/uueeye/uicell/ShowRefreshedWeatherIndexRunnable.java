/*
 * UI-thread end of RefreshWeatherIndexRunnable. It closes the dialog, updates CellWeather's index
 * view only when data exists, and then passes the index to page 1.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import com.uu.lib.uiactor.HealthLivingIndexActor;

final class ShowRefreshedWeatherIndexRunnable implements Runnable {
    final RefreshWeatherIndexRunnable loader;

    ShowRefreshedWeatherIndexRunnable(RefreshWeatherIndexRunnable loader) {
        this.loader = loader;
    }

    public final void run() {
        CellWeather.closeDialog();
        if (this.loader.weather.healthIndex != null) {
            this.loader.weather.showHealthIndex();
        }
        String distanceFormat = this.loader.weather.getString(R.string.weather_connet_faild);
        // showLivingIndex runs even when healthIndex is null, together with the connection-failure
        // string. A null page 1 is skipped.
        HealthLivingIndexActor actor = (HealthLivingIndexActor) this.loader.weather.weatherPager.getPage(1);
        if (actor != null) {
            actor.showLivingIndex(this.loader.weather.weatherInfo.name, this.loader.weather.healthIndex, distanceFormat);
        }
    }
}
