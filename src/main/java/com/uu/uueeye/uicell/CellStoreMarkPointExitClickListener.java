/*
 * An exit click on CellStoreMarkPoint calls the static ExitToActivity with the map class MapState
 * reports at click time.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class CellStoreMarkPointExitClickListener implements View.OnClickListener {
    final CellStoreMarkPoint point;

    CellStoreMarkPointExitClickListener(CellStoreMarkPoint point) {
        this.point = point;
    }

    @Override
    public final void onClick(View v) {
        CellStoreMarkPoint.ExitToActivity(MapState.getMapClass());
    }
}
