/*
 * Handles taps on a child row of the city setting screen's expandable list. A child with a
 * positive count opens a CityChildDialog listing its sub-places. Any other child is chosen at
 * once: its place, or its group's place when the child's id is -1, is written to EngineCache and
 * LockedEngineCache under comeFromType, and the screen finishes with a result.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.ExpandableListView;

import com.uu.app.service.LockedEngineCache;
import com.uu.uueeye.adapter.ChildItem;
import com.uu.uueeye.adapter.GroupItem;
import com.uu.uueeye.state.EngineCache;

final class CitySettingChildClickListener implements ExpandableListView.OnChildClickListener {
    final CellSearchCitySetting citySetting;

    CitySettingChildClickListener(CellSearchCitySetting citySetting) {
        this.citySetting = citySetting;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // groupPosition and childPosition index groups and each group's children list directly, so
        // the adapter must present them in the same order.
        ChildItem child = (ChildItem)((GroupItem)this.citySetting.groups.get(groupPosition)).children.get(childPosition);
        if (child.count > 0) {
            // The dialog is rebuilt whenever it is not showing, so it holds the ChildItem that
            // was tapped.
            if (this.citySetting.childDialog == null || !this.citySetting.childDialog.isShowing()) {
                this.citySetting.childDialog = new CityChildDialog(this.citySetting, this.citySetting, child);
            }

            // show() is skipped when the dialog is already on screen, so repeated taps do not call
            // it again.
            if (!this.citySetting.childDialog.isShowing()) {
                this.citySetting.childDialog.show();
            }
        } else {
            // An id of -1 makes the group's data the selection instead of the child's.
            if (child.data.id == -1) {
                EngineCache.setCity(this.citySetting.comeFromType, ((GroupItem)this.citySetting.groups.get(groupPosition)).data);
                LockedEngineCache.getInstance().updateEntry(this.citySetting.comeFromType, ((GroupItem)this.citySetting.groups.get(groupPosition)).data);
            } else {
                EngineCache.setCity(this.citySetting.comeFromType, child.data);
                LockedEngineCache.getInstance().updateEntry(this.citySetting.comeFromType, child.data);
            }

            this.citySetting.finishWithResult();
        }

        // Returning true tells ExpandableListView the click was handled.
        return true;
    }
}
