/*
 * Leaves the mark-point screen through CellCollectionMarkPoint.ExitToActivity, using the class
 * MapState.getMapClass returns. The click does nothing when that class is null.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class ExitMarkPointListener implements android.view.View.OnClickListener {
    
    ExitMarkPointListener(CellCollectionMarkPoint markPoint) {
        this.point = markPoint;
    }

    public final void onClick(View view) {
        Class cls = MapState.getMapClass();
        if (cls != null) {
            CellCollectionMarkPoint.ExitToActivity(cls);
        }
    }
    
    final CellCollectionMarkPoint point;
}
