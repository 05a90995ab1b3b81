package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

final class CountryTouchListener implements View.OnTouchListener {
    final SearchNameInCountryActor outer;

    CountryTouchListener(SearchNameInCountryActor searchnameincountryactor) {
        outer = searchnameincountryactor;
    }

    /**
     * Hides the keyboard on any touch. Returns false so the view still handles the touch.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        outer.hideKeyboard();
        return false;
    }

}
