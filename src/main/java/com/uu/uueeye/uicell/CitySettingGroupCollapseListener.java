/*
 * After a group collapses, sets the list's layout height to getCount() rows of itemHeight plus one
 * divider fewer than rows, e.g. 10 rows of 60 with 2-pixel dividers give 618.
 */
package com.uu.uueeye.uicell;

import android.widget.ExpandableListView;

final class CitySettingGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final CellSearchCitySetting citySetting;

    CitySettingGroupCollapseListener(CellSearchCitySetting citySetting) {
        this.citySetting = citySetting;
    }

    @Override
    public final void onGroupCollapse(int groupPosition) {
        int itemsHeight = this.citySetting.cityExpandList.getCount() * this.citySetting.itemHeight;
        int dividersHeight = (this.citySetting.cityExpandList.getCount() - 1) * this.citySetting.cityExpandList.getDividerHeight();
        // Every visible row is counted, so the list is sized to show all of its rows at once.
        this.citySetting.cityExpandList.getLayoutParams().height = itemsHeight + dividersHeight;
    }
}
