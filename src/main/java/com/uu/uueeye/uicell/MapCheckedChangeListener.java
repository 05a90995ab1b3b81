/*
 * Stores the map colour choice in mapColor: 0 when the checked id is the day button's, 1 for any
 * other id.
 */
package com.uu.uueeye.uicell;

import android.widget.RadioGroup;

final class MapCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final CellAppSettingMap map;

    MapCheckedChangeListener(CellAppSettingMap map) {
        this.map = map;
    }

    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == this.map.dayButton.getId()) {
            this.map.mapColor = 0;
        } else {
            this.map.mapColor = 1;
        }
    }
}
