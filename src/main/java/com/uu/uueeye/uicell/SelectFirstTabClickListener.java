/*
 * Tab header click that switches CellWeather to tab 0, the pager page that the weather runnables
 * fill through WeatherDetailsActor.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class SelectFirstTabClickListener implements View.OnClickListener {
    final CellWeather weather;

    SelectFirstTabClickListener(CellWeather weather) {
        this.weather = weather;
    }

    public final void onClick(View view) {
        this.weather.selectTab(0);
    }
}
