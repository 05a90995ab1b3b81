/*
 * Leaves the eeye map for the MapState.getMapClass class. Unlike ExitClickListener, it passes the
 * result on without a null check.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class ExitToDefaultClickListener implements android.view.View.OnClickListener {
    
    ExitToDefaultClickListener(CellCollectionEeyeMap eyeMap) {
        this.map = eyeMap;
    }
    
    public final void onClick(View view) {
        CellCollectionEeyeMap.ExitToActivity(MapState.getMapClass());
    }
    
    final CellCollectionEeyeMap map;
}
