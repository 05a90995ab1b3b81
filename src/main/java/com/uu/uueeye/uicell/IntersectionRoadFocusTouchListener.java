/*
 * Hides the keyboard through the screen's hideKeyboard on every touch, returning false so the
 * touched view keeps its own touch handling.
 */
package com.uu.uueeye.uicell;

import android.view.MotionEvent;
import android.view.View;

final class IntersectionRoadFocusTouchListener implements View.OnTouchListener {
    final CellSearchIntersectionFirstRoad intersectionRoad;

    IntersectionRoadFocusTouchListener(CellSearchIntersectionFirstRoad intersectionRoad) {
        this.intersectionRoad = intersectionRoad;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.intersectionRoad.hideKeyboard();
        return false;
    }
}
