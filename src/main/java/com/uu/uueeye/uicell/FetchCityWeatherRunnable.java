/*
 * Background fetch of the living-index data for the city id in weather.weatherInfo. A non-null
 * response is stored in healthIndex and ShowWeatherIndexRunnable is posted; otherwise
 * WeatherIndexFailureRunnable is posted. Both run on the UI thread.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.device.DeviceInfo;
import com.uu.engine.weather.WeatherParser;
import com.uu.model.QueryResponse;

final class FetchCityWeatherRunnable implements Runnable {
    final CellWeather weather;

    FetchCityWeatherRunnable(CellWeather weather) {
        this.weather = weather;
    }

    public final void run() {
        // The numeric city id is turned into a string through StringBuilder. Device id and user
        // code come from their singletons.
        QueryResponse index = WeatherParser.parseLivingIndex(DeviceInfo.getInstance().getDeviceId(), new StringBuilder().append(this.weather.weatherInfo.id).toString(), LoginManager.getInstance().getUucode());
        if (index != null) {
            this.weather.healthIndex = index;
            this.weather.runOnUiThread(new ShowWeatherIndexRunnable(this));
            return;
        }
        this.weather.runOnUiThread(new WeatherIndexFailureRunnable(this));
    }
}
