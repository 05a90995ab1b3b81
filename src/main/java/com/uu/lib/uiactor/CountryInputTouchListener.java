/*
 * Touch handler that hides the actor's soft keyboard. It returns false so the touched view still
 * handles the event normally.
 */
package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

final class CountryInputTouchListener implements View.OnTouchListener {
    final SearchNameInCountryActor outer;

    CountryInputTouchListener(SearchNameInCountryActor actor) {
        outer = actor;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        outer.hideKeyboard();
        return false;
    }

}
