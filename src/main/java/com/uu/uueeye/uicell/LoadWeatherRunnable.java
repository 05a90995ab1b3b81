/*
 * Background load of forecast and alarm data for the current city, both requested with the same
 * device id, city id string and user code.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.device.DeviceInfo;
import com.uu.engine.weather.WeatherParser;
import com.uu.model.RouteResponse;
import com.uu.model.WeatherResponse;

final class LoadWeatherRunnable implements Runnable {
    final CellWeather weather;

    LoadWeatherRunnable(CellWeather weather) {
        this.weather = weather;
    }

    public final void run() {
        WeatherResponse response = WeatherParser.parseForecast(DeviceInfo.getInstance().getDeviceId(), new StringBuilder().append(this.weather.weatherInfo.id).toString(), LoginManager.getInstance().getUucode());
        if (response != null) {
            // A null response leaves any earlier currentWeather in place rather than clearing it.
            // The same holds for weatherDetail below.
            this.weather.currentWeather = response;
        }
        RouteResponse alarmDetails = WeatherParser.parseAlarm(DeviceInfo.getInstance().getDeviceId(), new StringBuilder().append(this.weather.weatherInfo.id).toString(), LoginManager.getInstance().getUucode());
        if (alarmDetails != null) {
            this.weather.weatherDetail = alarmDetails;
        }
        // Success is judged by the forecast alone. A missing alarm still shows the weather, while
        // a missing forecast shows the failure toast even if alarm data arrived.
        if (response != null) {
            this.weather.runOnUiThread(new ShowWeatherRunnable(this));
        } else {
            this.weather.runOnUiThread(new WeatherFailureRunnable(this));
        }
    }
}
