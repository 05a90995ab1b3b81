/*
 * Watches the second form field and, once it holds any text, recolors the poi_type_title label
 * with the hint color, like its sibling watchers.
 */
package com.uu.uueeye.uicell.ugc;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.uu.uueeye.R;

final class SecondFieldTextWatcher implements TextWatcher {
    final CellPlaceError owner;
    SecondFieldTextWatcher(CellPlaceError cellPlaceError) {
	owner = cellPlaceError;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public final void afterTextChanged(Editable s) {
	String text = s.toString();
	// Only non-empty text changes the color, and clearing the field later leaves the label as it
	// was set.
	if (text!=null && !"".equals(text)) {
	    TextView title = (TextView) owner.findViewById(R.id.poi_type_title);
	    title.setTextColor(owner.getResources().getColor(R.color.EditTextHintColor));
	}
    }
}
