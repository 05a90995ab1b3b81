/*
 * Back button handler that hides the soft keyboard for the search box's window and then finishes
 * the first-road search screen.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class IntersectionBackClickListener implements View.OnClickListener {
    final CellSearchIntersectionFirstRoad intersectionRoad;

    IntersectionBackClickListener(CellSearchIntersectionFirstRoad intersectionRoad) {
        this.intersectionRoad = intersectionRoad;
    }

    @Override
    public final void onClick(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager)this.intersectionRoad.searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly. The keyboard is
        // hidden before finish() while searchEdit's window token is still valid.
        inputMethodManager.hideSoftInputFromWindow(this.intersectionRoad.searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        this.intersectionRoad.finish();
    }
}
