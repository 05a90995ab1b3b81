/*
 * Starts a city-data reload for CellWeather: shows a progress dialog and runs CityDataLoadRunnable
 * on a new thread.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import android.view.View;

import com.uu.uueeye.uicell.base.UIActivity;

final class CityDataClickListener implements View.OnClickListener {
    final CellWeather weather;

    CityDataClickListener(CellWeather weather) {
        this.weather = weather;
    }

    public final void onClick(View view) {
        // resumed works as a busy flag, so further clicks are ignored until CityDataResultRunnable
        // clears it after a failed load.
        if (!this.weather.resumed) {
            this.weather.resumed = true;
            UIActivity.showDialog(this.weather, this.weather.getResources().getString(R.string.cell_weather_searchtitle), this.weather.getResources().getString(R.string.weather_citydata1), true, false, null);
            new Thread(new CityDataLoadRunnable(this)).start();
        }
    }
}
