/*
 * When the search box is touched while it is empty, clears any road results and swaps the result
 * views for the history views. Returning false leaves the touch to the EditText's own handling.
 */
package com.uu.uueeye.uicell;

import android.view.MotionEvent;
import android.view.View;

final class IntersectionInputTouchListener implements View.OnTouchListener {
    final CellSearchIntersectionFirstRoad intersectionRoad;

    IntersectionInputTouchListener(CellSearchIntersectionFirstRoad intersectionRoad) {
        this.intersectionRoad = intersectionRoad;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only an exactly empty string triggers the reset; text of spaces alone does not.
        if ("".equals(this.intersectionRoad.searchEdit.getText().toString())) {
            if (this.intersectionRoad.roadInfos != null) {
                this.intersectionRoad.roadInfos.clear();
            }

            this.intersectionRoad.resultList.setVisibility(View.GONE);
            this.intersectionRoad.resultLayout.setVisibility(View.GONE);
            this.intersectionRoad.historyList.setVisibility(View.VISIBLE);
            this.intersectionRoad.historyLayout.setVisibility(View.VISIBLE);
        }

        return false;
    }
}
