/*
 * Handles a tap on a group row of the city list. It toggles the group through DisplayUtil and
 * records the tapped group as expandedGroup. A group with children is then scrolled into view
 * inside scrollContainer. A group with no children is chosen as the city, stored in both caches
 * under comeFromType, and the screen finishes with a result.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.ExpandableListView;

import com.uu.app.service.LockedEngineCache;
import com.uu.uueeye.adapter.GroupItem;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.EngineCache;

final class CitySettingGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CellSearchCitySetting citySetting;

    CitySettingGroupClickListener(CellSearchCitySetting citySetting) {
        this.citySetting = citySetting;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // The previous expandedGroup is passed here, before it is overwritten below.
        DisplayUtil.toggleGroup(groupPosition, this.citySetting.expandedGroup, this.citySetting.cityExpandList);
        this.citySetting.expandedGroup = groupPosition;
        // groupPosition indexes groups directly, so the list order must match that list.
        GroupItem group = (GroupItem)this.citySetting.groups.get(groupPosition);
        if (group.childCount > 0) {
            // The offset is the nearby list height plus one row and one divider per earlier group,
            // e.g. nearby 300, divider 2, row 60 and group 3 give 300 + 62 * 3 = 486.
            int scrollY = this.citySetting.nearbyListHeight + (this.citySetting.cityExpandList.getDividerHeight() + this.citySetting.itemHeight) * groupPosition;
            DisplayUtil.scrollViewTo(this.citySetting.scrollContainer, this.citySetting.cityExpandList, scrollY);
        } else {
            EngineCache.setCity(this.citySetting.comeFromType, group.data);
            LockedEngineCache.getInstance().updateEntry(this.citySetting.comeFromType, group.data);
            this.citySetting.finishWithResult();
        }

        // Returning true keeps the list from doing its own expand or collapse, which leaves that
        // work to toggleGroup.
        return true;
    }
}
