/*
 * An exit click on CellSystemMessageDetail calls the static ExitToActivity with the map class
 * MapState reports at click time.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class CellSystemMessageDetailExitClickListener implements View.OnClickListener {
    final CellSystemMessageDetail detail;

    CellSystemMessageDetailExitClickListener(CellSystemMessageDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(View v) {
        CellSystemMessageDetail.ExitToActivity(MapState.getMapClass());
    }
}
