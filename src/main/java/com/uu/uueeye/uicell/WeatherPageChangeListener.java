/*
 * Keeps CellWeather's tab state in step with swiping. Each selected pager page calls selectTab
 * with its position, so pages 0 and 1 match the two tab header clicks.
 */
package com.uu.uueeye.uicell;

import android.support.v4.view.ViewPager;

final class WeatherPageChangeListener implements ViewPager.OnPageChangeListener {
    final CellWeather weather;

    WeatherPageChangeListener(CellWeather weather) {
        this.weather = weather;
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageSelected(int position) {
        this.weather.selectTab(position);
    }
}
