/*
 * Filters the mark-point list as the search box changes. The text from each callback is kept in a
 * field, and afterTextChanged trims it and passes it to CellCollectionMarkPoint.filterPoints.
 */
package com.uu.uueeye.uicell;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

    SearchTextWatcher(CellCollectionMarkPoint markPoint) {
        this.point = markPoint;
    }

    /**
     * onTextChanged sets text before this runs, so the trimmed current input is what filterPoints
     * receives.
     */
    public final void afterTextChanged(Editable editable) {
        String s = text.toString().trim();
        CellCollectionMarkPoint.filterPoints(point, s);
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        this.text = text;
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        this.text = text;
    }

    final CellCollectionMarkPoint point;
    /**
     * Holds the CharSequence from the last callback. Trimming means outer spaces never reach the
     * filter, e.g. " ab " filters on "ab".
     */
    private CharSequence text;
}
