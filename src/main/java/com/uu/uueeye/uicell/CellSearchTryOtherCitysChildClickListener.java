/*
 * A child-click listener for the CellSearchTryOtherCitys list that does nothing and returns false,
 * which reports the click as unhandled to ExpandableListView.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.ExpandableListView;

final class CellSearchTryOtherCitysChildClickListener implements
        ExpandableListView.OnChildClickListener {
    final CellSearchTryOtherCitys citys;

    CellSearchTryOtherCitysChildClickListener(CellSearchTryOtherCitys citys) {
        this.citys = citys;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        return false;
    }
}
