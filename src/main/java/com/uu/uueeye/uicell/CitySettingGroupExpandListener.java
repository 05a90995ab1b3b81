/*
 * After a group expands, sets the list's layout height to getCount() rows of itemHeight plus
 * getCount() - 1 dividers, e.g. 12 rows of 60 with 2-pixel dividers give 742.
 */
package com.uu.uueeye.uicell;

import android.widget.ExpandableListView;

final class CitySettingGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final CellSearchCitySetting citySetting;

    CitySettingGroupExpandListener(CellSearchCitySetting citySetting) {
        this.citySetting = citySetting;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        int dividerHeight = this.citySetting.cityExpandList.getDividerHeight();
        int itemsHeight = this.citySetting.itemHeight * this.citySetting.cityExpandList.getCount();
        // The count read here is the current number of visible rows, so the height follows
        // whatever the list now shows.
        int totalHeight = dividerHeight * (this.citySetting.cityExpandList.getCount() - 1) + itemsHeight;
        this.citySetting.cityExpandList.getLayoutParams().height = totalHeight;
    }
}
