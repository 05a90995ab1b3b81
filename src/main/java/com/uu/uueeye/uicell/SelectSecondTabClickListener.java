/*
 * Tab header click that switches CellWeather to tab 1, the pager page that the index runnables
 * fill through HealthLivingIndexActor.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class SelectSecondTabClickListener implements View.OnClickListener {
    final CellWeather weather;

    SelectSecondTabClickListener(CellWeather weather) {
        this.weather = weather;
    }

    public final void onClick(View view) {
        this.weather.selectTab(1);
    }
}
