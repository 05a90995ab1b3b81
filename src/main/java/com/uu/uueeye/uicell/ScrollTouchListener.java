package com.uu.uueeye.uicell;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements android.view.View.OnTouchListener {

    ScrollTouchListener(CellCollectionMarkPoint markPoint) {
        this.point = markPoint;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        CellCollectionMarkPoint.hideSoftInput(point);
        // Calls hideSoftInput on every touch and returns false so the touch still reaches the view.
        return false;
    }
    
    final CellCollectionMarkPoint point;
}
