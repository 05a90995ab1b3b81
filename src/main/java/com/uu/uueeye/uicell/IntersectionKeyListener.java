/*
 * Starts a road search when Enter is released in the attached view. Matching only ACTION_UP runs
 * it once per key press instead of on both down and up, and returning false leaves the key event
 * to default handling.
 */
package com.uu.uueeye.uicell;

import android.view.KeyEvent;
import android.view.View;

final class IntersectionKeyListener implements View.OnKeyListener {
    final CellSearchIntersectionFirstRoad intersectionRoad;

    IntersectionKeyListener(CellSearchIntersectionFirstRoad intersectionRoad) {
        this.intersectionRoad = intersectionRoad;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
            CellSearchIntersectionFirstRoad.startRoadSearch(this.intersectionRoad);
        }

        return false;
    }
}
