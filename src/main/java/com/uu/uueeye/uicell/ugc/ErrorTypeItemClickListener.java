/*
 * Toggles one error-type flag when a row of ErrorTypeDialog is tapped, keeping the row's checkbox
 * and the dialog's flag equal.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import com.uu.uueeye.R;

final class ErrorTypeItemClickListener implements AdapterView.OnItemClickListener {

    final ErrorTypeDialog dialog;

    ErrorTypeItemClickListener(ErrorTypeDialog errorTypeDialog) {
        super();
        dialog = errorTypeDialog;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkBox);
        // The row position indexes selectedFlags directly, so the list must have exactly three rows.
        dialog.selectedFlags[position] = !checkbox.isChecked();
        checkbox.setChecked(dialog.selectedFlags[position]);
    }
}
