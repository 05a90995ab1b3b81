/*
 * UI-thread success path of LoadWeatherRunnable: closes the dialog, shows the details in
 * CellWeather, and hands the data to the WeatherDetailsActor on page 0.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import com.uu.lib.uiactor.WeatherDetailsActor;

final class ShowWeatherRunnable implements Runnable {
    final LoadWeatherRunnable loader;

    ShowWeatherRunnable(LoadWeatherRunnable loader) {
        this.loader = loader;
    }

    public final void run() {
        CellWeather.closeDialog();
        // Posted only when the forecast was non-null, so currentWeather is set. weatherDetail may
        // still be null or an older value.
        this.loader.weather.showWeatherDetails();
        String distanceFormat = this.loader.weather.getString(R.string.weather_connet_faild);
        WeatherDetailsActor actor = (WeatherDetailsActor) this.loader.weather.weatherPager.getPage(0);
        if (actor != null) {
            actor.showWeather(this.loader.weather.weatherInfo.name, this.loader.weather.currentWeather, this.loader.weather.weatherDetail, distanceFormat);
        }
    }
}
