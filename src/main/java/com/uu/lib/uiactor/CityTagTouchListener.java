package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

final class CityTagTouchListener implements View.OnTouchListener {
    final SearchNameActor outer;

    CityTagTouchListener(SearchNameActor actor) {
        outer = actor;
    }

    /**
     * Hides the keyboard on any touch of a city tag. Returns false so the tag still takes the tap.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        outer.hideKeyboard();
        return false;
    }
}
