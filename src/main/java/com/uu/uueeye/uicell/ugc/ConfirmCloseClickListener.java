/*
 * Close button of the submit-result dialog. It returns to an already open POI detail screen when
 * there is one, and otherwise finishes the report activity that owns the dialog.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

import com.uu.uueeye.uicell.CellPoiDetail;
import com.uu.uueeye.uicell.base.UIActivity;

final class ConfirmCloseClickListener implements View.OnClickListener {
    final PlaceErrorConfirmDialog owner;
    
    ConfirmCloseClickListener(PlaceErrorConfirmDialog placeErrorConfirmDialog) {
        owner = placeErrorConfirmDialog;
    }
    
    /* (non-Javadoc)
     * 响应关闭对话框的点击事件
     */
    @Override
    public final void onClick(View v) {
        if (UIActivity.IsActivityOpened(CellPoiDetail.class)) { 
            UIActivity.ExitToActivity(CellPoiDetail.class);     
        } else {
            owner.owner.finish();            
        }
    }
}
