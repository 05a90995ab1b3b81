/*
 * Handles a tap on a suggestion group in CellSearchTryOtherCitys: it starts a search in that
 * group's province and sets pendingKeyword, which the result task later sends as the address
 * extra.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.ExpandableListView;

import com.solvevel.android.search.beans.PoiSuggestGroup;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.lib.model.AreaInfo;
import com.uu.uueeye.state.DisplayUtil;

final class CellSearchTryOtherCitysGroupClickListener implements
        ExpandableListView.OnGroupClickListener {
    final CellSearchTryOtherCitys citys;

    CellSearchTryOtherCitysGroupClickListener(CellSearchTryOtherCitys citys) {
        this.citys = citys;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        try {
            PoiSuggestGroup group = (PoiSuggestGroup) citys.suggestGroups
                    .get(groupPosition);
            citys.search(group.getProvince());
            AreaInfo info = SavedInfoReader.loadUserArea();
            // If a saved user area exists with the same province (checked with equalsNonEmpty),
            // one fixed keyword is used; if there is no saved area or the province differs, the
            // province name plus a fixed suffix is used.
            if (info == null || !DisplayUtil.equalsNonEmpty(info.getProvince(), group.getProvince())) {
                citys.pendingKeyword = group.getProvince() + "\u4e2d\u5fc3";
            } else {
                citys.pendingKeyword = "\u5f53\u524d\u4f4d\u7f6e";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even after a caught exception, so ExpandableListView treats every group tap
        // as handled and never expands or collapses the group.
        return true;
    }
}
