/*
 * Flips the aroundGasCheck box on the held CellAppSettingCommonality on each click, so one tap on
 * the bound view checks it if unchecked and unchecks it if checked.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class CellAppSettingCommonalityToggleClickListener implements
        View.OnClickListener {
    final CellAppSettingCommonality commonality;

    CellAppSettingCommonalityToggleClickListener(CellAppSettingCommonality commonality) {
        this.commonality = commonality;
    }

    @Override
    public final void onClick(View v) {
        if (commonality.aroundGasCheck.isChecked()) {
            commonality.aroundGasCheck.setChecked(false);
        } else {
            commonality.aroundGasCheck.setChecked(true);
        }
    }
}
