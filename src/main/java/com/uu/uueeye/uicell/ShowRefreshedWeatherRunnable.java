/*
 * UI-thread end of RefreshWeatherRunnable. It closes the dialog, updates CellWeather's detail view
 * only when a forecast exists, and then passes the data to page 0.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import com.uu.lib.uiactor.WeatherDetailsActor;

final class ShowRefreshedWeatherRunnable implements Runnable {
    final RefreshWeatherRunnable loader;

    ShowRefreshedWeatherRunnable(RefreshWeatherRunnable loader) {
        this.loader = loader;
    }

    public final void run() {
        CellWeather.closeDialog();
        String distanceFormat = this.loader.weather.getString(R.string.weather_connet_faild);
        if (this.loader.weather.currentWeather != null) {
            this.loader.weather.showWeatherDetails();
        }
        // showWeather runs even with a null forecast or alarm, together with the
        // connection-failure string. A null page 0 is skipped.
        WeatherDetailsActor actor = (WeatherDetailsActor) this.loader.weather.weatherPager.getPage(0);
        if (actor != null) {
            actor.showWeather(this.loader.weather.weatherInfo.name, this.loader.weather.currentWeather, this.loader.weather.weatherDetail, distanceFormat);
        }
    }
}
