/*
 * Flips the checked state of commonality.screenSwitchCheck on every click. This lets a view other
 * than the checkbox itself toggle it, with unchecked going to checked and back.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class CheckedToggleClickListener implements View.OnClickListener {
    final CellAppSettingCommonality commonality;

    CheckedToggleClickListener(CellAppSettingCommonality commonality) {
        this.commonality = commonality;
    }

    public final void onClick(View v) {
        if (this.commonality.screenSwitchCheck.isChecked()) {
            this.commonality.screenSwitchCheck.setChecked(false);
        } else {
            this.commonality.screenSwitchCheck.setChecked(true);
        }
    }
}
