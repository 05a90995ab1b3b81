/*
 * Close button of the place-error report screen; it finishes that activity directly, with no
 * confirmation.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

/**
 * 关闭按钮监听器
 *
 */
final class PlaceErrorCloseListener implements View.OnClickListener {
    
    final CellPlaceError owner;
    
    PlaceErrorCloseListener(CellPlaceError cellPlaceError) {
        owner = cellPlaceError;
    }
    
    /**
     * 关闭当前页面
     */
    @Override
    public final void onClick(View v) {
        owner.finish();
    }
}
