/*
 * Makes a tap anywhere on the row's second_layout flip the network checkbox. The flip fires
 * NetworkCheckedListener, which saves the new state.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class NetworkRowClickListener implements View.OnClickListener {
    NetworkRowClickListener(NetworkSettingsDialog dialog) {
        this.dialog = dialog;
    }

    final NetworkSettingsDialog dialog;

    public final void onClick(View view) {
        if (dialog.networkCheckBox.isChecked()) {
            dialog.networkCheckBox.setChecked(false);
            return;
        }
        dialog.networkCheckBox.setChecked(true);
    }
}
