package com.uu.uueeye.uicell.ugc;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

final class ErrorTypeItemClickListener implements AdapterView.OnItemClickListener {

    final ErrorTypeDialog dialog;

    ErrorTypeItemClickListener(ErrorTypeDialog errortypedialog) {
        super();
        dialog = errortypedialog;
    }

    /**
     * Tapping anywhere on a row toggles its checkbox. The flag is taken from the checkbox, then
     * written back, so the two stay equal.
     */
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        CheckBox checkbox = (CheckBox) view.findViewById(2131492973);
        // Row position i indexes selectedFlags directly, so the list must have exactly three rows.
        dialog.selectedFlags[i] = !checkbox.isChecked();
        checkbox.setChecked(dialog.selectedFlags[i]);
    }
}
