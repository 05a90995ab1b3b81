/*
 * Watches a place-name field on CellPlaceAdd. Once the text is non-empty, it resets the
 * posNameShow label to the normal place-name colour. Only afterTextChanged acts; beforeTextChanged
 * just keeps the earlier text.
 */
package com.uu.uueeye.uicell.ugc;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import com.uu.uueeye.R;

final class PlaceNameWatcher implements TextWatcher {

    private CharSequence input;
    final CellPlaceAdd owner;

    PlaceNameWatcher(CellPlaceAdd cellPlaceAdd) {
        super();
        this.owner = cellPlaceAdd;
    }

    public final void afterTextChanged(Editable editable) {
        CharSequence previous = input;
        String s = editable.toString();
        // Clearing the field leaves the label colour as it is; only non-empty text restores the
        // normal colour.
        if(s == null || "".equals(s))
            return;
        TextView textview = (TextView) owner.findViewById(R.id.posNameShow);
        textview.setTextColor(owner.getResources().getColor(R.color.place_name_normal));
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        input = s;
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
