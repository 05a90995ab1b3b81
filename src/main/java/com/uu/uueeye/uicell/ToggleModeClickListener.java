/*
 * Reload button of CellWeather. When currentTab is 1 it calls loadWeather, when it is 0 it calls
 * loadHealthIndex, and any other value does nothing.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class ToggleModeClickListener implements View.OnClickListener {
    final CellWeather weather;

    ToggleModeClickListener(CellWeather weather) {
        this.weather = weather;
    }

    public final void onClick(View view) {
        if (this.weather.currentTab == 1) {
            this.weather.loadWeather();
        } else if (this.weather.currentTab == 0) {
            this.weather.loadHealthIndex();
        }
    }
}
