/*
 * Back button of CellWeather; it finishes the activity without setting a result.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class WeatherFinishClickListener implements View.OnClickListener {
    final CellWeather weather;

    WeatherFinishClickListener(CellWeather weather) {
        this.weather = weather;
    }

    public final void onClick(View view) {
        this.weather.finish();
    }
}
