/*
 * UI-thread failure path of LoadWeatherRunnable when the forecast was null: closes the dialog and
 * shows the connection-failure toast.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import com.uu.uueeye.uicell.base.UIActivity;

final class WeatherFailureRunnable implements Runnable {
    final LoadWeatherRunnable loader;

    WeatherFailureRunnable(LoadWeatherRunnable loader) {
        this.loader = loader;
    }

    public final void run() {
        CellWeather.closeDialog();
        UIActivity.showToast(this.loader.weather.getString(R.string.weather_connet_faild));
    }
}
