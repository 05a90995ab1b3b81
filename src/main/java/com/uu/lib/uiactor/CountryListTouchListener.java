/*
 * Touch handler that hides the actor's soft keyboard. It returns false so the list still scrolls
 * and receives the touch as usual.
 */
package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

final class CountryListTouchListener implements View.OnTouchListener {
    final SearchNameInCountryActor outer;

    CountryListTouchListener(SearchNameInCountryActor actor) {
        outer = actor;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        outer.hideKeyboard();
        return false;
    }

}
