/*
 * Hides the keyboard whenever the road list is touched and returns false, so scrolling and item
 * taps still reach the list.
 */
package com.uu.uueeye.uicell;

import android.view.MotionEvent;
import android.view.View;

final class IntersectionRoadListTouchListener implements View.OnTouchListener {
    final CellSearchIntersectionFirstRoad intersectionRoad;

    IntersectionRoadListTouchListener(CellSearchIntersectionFirstRoad intersectionRoad) {
        this.intersectionRoad = intersectionRoad;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.intersectionRoad.hideKeyboard();
        return false;
    }
}
