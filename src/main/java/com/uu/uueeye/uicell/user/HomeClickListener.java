/*
 * Home button handler for the bind-phone screen that exits to whatever class MapState.getMapClass
 * returns, via UIActivity.ExitToActivity.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

import com.uu.uueeye.state.MapState;
import com.uu.uueeye.uicell.base.UIActivity;

final class HomeClickListener implements View.OnClickListener {
    final CellUserBindPhone phone;
    HomeClickListener(CellUserBindPhone phone) {
        this.phone = phone;
    }
    
    @Override
    public final void onClick(View v) {
        UIActivity.ExitToActivity(MapState.getMapClass());
    }
}
