/*
 * Background refresh of the living index. Cached data is reused unless it is absent, failed or
 * forced.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.device.DeviceInfo;
import com.uu.engine.weather.WeatherParser;

final class RefreshWeatherIndexRunnable implements Runnable {
    final CellWeather weather;

    RefreshWeatherIndexRunnable(CellWeather weather) {
        this.weather = weather;
    }

    public final void run() {
        // Refetches when there is no index, its code is not 0, or forceHealthRefresh is set. The
        // result, even null, replaces healthIndex before ShowRefreshedWeatherIndexRunnable is
        // posted.
        if (this.weather.healthIndex == null || this.weather.healthIndex.code != 0 || this.weather.forceHealthRefresh) {
            this.weather.healthIndex = WeatherParser.parseLivingIndex(DeviceInfo.getInstance().getDeviceId(), new StringBuilder().append(this.weather.weatherInfo.id).toString(), LoginManager.getInstance().getUucode());
        }
        this.weather.runOnUiThread(new ShowRefreshedWeatherIndexRunnable(this));
    }
}
