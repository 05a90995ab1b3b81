/*
 * Background refresh of forecast and alarm data. Cached values are reused unless missing, failed
 * or forced, and ShowRefreshedWeatherRunnable is posted afterwards whatever the outcome.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.device.DeviceInfo;
import com.uu.engine.weather.WeatherParser;

final class RefreshWeatherRunnable implements Runnable {
    final CellWeather weather;

    RefreshWeatherRunnable(CellWeather weather) {
        this.weather = weather;
    }

    public final void run() {
        // Refetches the forecast when it is absent, when its code is non-zero, or on forceRefresh.
        // A null result overwrites the old value.
        if (this.weather.currentWeather == null || this.weather.currentWeather.code != 0 || this.weather.forceRefresh) {
            this.weather.currentWeather = WeatherParser.parseForecast(DeviceInfo.getInstance().getDeviceId(), new StringBuilder().append(this.weather.weatherInfo.id).toString(), LoginManager.getInstance().getUucode());
        }
        // Alarm data has no code check, so only absence or forceRefresh refetches it.
        if (this.weather.weatherDetail == null || this.weather.forceRefresh) {
            this.weather.weatherDetail = WeatherParser.parseAlarm(DeviceInfo.getInstance().getDeviceId(), new StringBuilder().append(this.weather.weatherInfo.id).toString(), LoginManager.getInstance().getUucode());
        }
        this.weather.runOnUiThread(new ShowRefreshedWeatherRunnable(this));
    }
}
