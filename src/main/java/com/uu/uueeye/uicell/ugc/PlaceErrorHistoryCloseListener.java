/*
 * Close button of the correction history screen; it finishes that activity only, revealing
 * whatever screen lies beneath it.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

final class PlaceErrorHistoryCloseListener implements View.OnClickListener {
    
    final CellPlaceErrorHistory owner;
    
    PlaceErrorHistoryCloseListener(CellPlaceErrorHistory cellPlaceErrorHisroty) {
        owner = cellPlaceErrorHisroty;
    }
    
    /* (non-Javadoc)
     * 触发按钮事件，关闭当前界面
     */
    @Override
    public final void onClick(View v) {
        owner.finish();
    }
}
