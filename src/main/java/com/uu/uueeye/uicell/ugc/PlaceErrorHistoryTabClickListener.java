/*
 * Tab header clicks pass the clicked view's id to selectTab. The page-change listener calls that
 * same method with pager positions.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

final class PlaceErrorHistoryTabClickListener implements View.OnClickListener {
    final CellPlaceErrorHistory owner;

    PlaceErrorHistoryTabClickListener(CellPlaceErrorHistory cellPlaceErrorHistory) {
        owner = cellPlaceErrorHistory;
    }
    /* (non-Javadoc)
     * 更新Tab显示状态
     */
    @Override
    public final void onClick(View v) {
        owner.selectTab(v.getId());
    }
}
