package com.uu.uueeye.uicell;

import android.view.MotionEvent;
import android.view.View;

final class BrandHideDropdownTouchListener implements View.OnTouchListener {
    final CellVehicleBrand brand;

    BrandHideDropdownTouchListener(CellVehicleBrand brand) {
        this.brand = brand;
    }

    /**
     * Any touch hides the suggestion panel. Returning false leaves the event to normal
     * handling.
     */
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.brand.suggestionPanel != null) {
            this.brand.suggestionPanel.setVisibility(View.GONE);
        }
        return false;
    }
}
