package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

final class CityTagTouchListener implements View.OnTouchListener {
    final SearchNameActor outer;

    CityTagTouchListener(SearchNameActor searchnameactor) {
        outer = searchnameactor;
    }

    /**
     * Hides the keyboard on any touch of a city tag. Returns false so the tag still takes the tap.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        outer.hideKeyboard();
        return false;
    }
}
