/*
 * Maps the radio group selection onto the shared mapColor field of CellAppSettingCommonality: 0
 * when the checked id equals dayButton's id, 1 for any other id.
 */
package com.uu.uueeye.uicell;

import android.widget.RadioGroup;

final class CellAppSettingCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final CellAppSettingCommonality commonality;

    CellAppSettingCheckedChangeListener(CellAppSettingCommonality commonality) {
        this.commonality = commonality;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == this.commonality.dayButton.getId()) {
            this.commonality.mapColor = 0;
        } else {
            // Any other id, including -1 when the group's selection is cleared, gives 1.
            this.commonality.mapColor = 1;
        }

    }
}
