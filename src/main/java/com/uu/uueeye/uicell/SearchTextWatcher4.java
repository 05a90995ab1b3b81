/*
 * After every edit of the brand search field, runs CellVehicleBrand.searchBrands with the text
 * this watcher last saw.
 */
package com.uu.uueeye.uicell;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher4 implements TextWatcher {
    private CharSequence text;
    final CellVehicleBrand brand;

    SearchTextWatcher4(CellVehicleBrand brand) {
        this.brand = brand;
    }

    public final void afterTextChanged(Editable editable) {
        CellVehicleBrand.searchBrands(this.brand, this.text);
    }

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // onTextChanged always runs between this and afterTextChanged, so it is the onTextChanged
        // value that reaches searchBrands.
        this.text = charSequence;
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        this.text = charSequence;
    }
}
