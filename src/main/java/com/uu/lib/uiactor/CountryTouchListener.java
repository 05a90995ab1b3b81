/*
 * Touch handler that hides the actor's soft keyboard and returns false, so the touched view keeps
 * its normal touch handling.
 */
package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

final class CountryTouchListener implements View.OnTouchListener {
    final SearchNameInCountryActor outer;

    CountryTouchListener(SearchNameInCountryActor actor) {
        outer = actor;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        outer.hideKeyboard();
        return false;
    }

}
