/*
 * Feeds the city search box's text to updateSearch after each edit. lastText is overwritten in
 * beforeTextChanged and again in onTextChanged, so by afterTextChanged it holds the sequence last
 * passed to onTextChanged.
 */
package com.uu.uueeye.uicell;

import android.text.Editable;
import android.text.TextWatcher;

final class CitySettingTextWatcher implements TextWatcher {
    final CellSearchCitySetting citySetting;
    private CharSequence lastText;

    CitySettingTextWatcher(CellSearchCitySetting citySetting) {
        this.citySetting = citySetting;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.citySetting.updateSearch(this.lastText);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This value is replaced again in onTextChanged before afterTextChanged reads it.
        this.lastText = s;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.lastText = s;
    }
}
