/*
 * UI-thread failure path of FetchCityWeatherRunnable when the living-index response was null:
 * closes the dialog and shows the connection-failure toast.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import com.uu.uueeye.uicell.base.UIActivity;

final class WeatherIndexFailureRunnable implements Runnable {
    final FetchCityWeatherRunnable loader;

    WeatherIndexFailureRunnable(FetchCityWeatherRunnable loader) {
        this.loader = loader;
    }

    public final void run() {
        CellWeather.closeDialog();
        UIActivity.showToast(this.loader.weather.getString(R.string.weather_connet_faild));
    }
}
