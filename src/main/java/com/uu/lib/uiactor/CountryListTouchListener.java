package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

final class CountryListTouchListener implements View.OnTouchListener {
    final SearchNameInCountryActor outer;

    CountryListTouchListener(SearchNameInCountryActor searchnameincountryactor) {
        outer = searchnameincountryactor;
    }

    /**
     * Hides the keyboard on any touch. Returns false so the list can still scroll and take taps.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        outer.hideKeyboard();
        return false;
    }

}
