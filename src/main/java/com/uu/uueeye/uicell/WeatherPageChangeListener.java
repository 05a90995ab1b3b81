package com.uu.uueeye.uicell;

import android.support.v4.view.ViewPager;

final class WeatherPageChangeListener implements ViewPager.OnPageChangeListener {
    final CellWeather weather;

    WeatherPageChangeListener(CellWeather weather2) {
        this.weather = weather2;
    }

    public final void onPageScrollStateChanged(int arg0) {
    }

    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Keeps the tab selection in step with swipes; scroll events are ignored and only page
     * selection matters.
     */
    public final void onPageSelected(int arg0) {
        this.weather.selectTab(arg0);
    }
}
