/*
 * Closes the input method on every touch of the view it is attached to. It returns false, so the
 * view still handles the touch.
 */
package com.uu.uueeye.uicell;

import android.view.MotionEvent;
import android.view.View;

final class CitySettingTouchListener implements View.OnTouchListener {
    final CellSearchCitySetting citySetting;

    CitySettingTouchListener(CellSearchCitySetting citySetting) {
        this.citySetting = citySetting;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.citySetting.closeInputMethod();
        return false;
    }
}
