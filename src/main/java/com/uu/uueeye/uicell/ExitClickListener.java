/*
 * Leaves the eeye map for whatever activity class MapState.getMapClass returns; a null class makes
 * the click do nothing.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class ExitClickListener implements android.view.View.OnClickListener {

    ExitClickListener(CellCollectionEeyeMap eyeMap) {
        this.map = eyeMap;
    }
    
    public final void onClick(View view) {
        Class cls = MapState.getMapClass();
        if (cls != null) CellCollectionEeyeMap.ExitToActivity(cls);
    }
    
    final CellCollectionEeyeMap map;
}
