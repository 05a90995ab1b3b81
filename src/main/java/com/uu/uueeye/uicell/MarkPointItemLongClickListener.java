/*
 * On a long press, stores the pressed mark point as selectedPoint and, if it is not null, opens
 * CellCollectionMarkPointDialog on the mark-point screen. Returning true consumes the press, so no
 * normal item click follows.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.AdapterView;

import com.uu.model.PoiExtra;

final class MarkPointItemLongClickListener implements AdapterView.OnItemLongClickListener {

    MarkPointItemLongClickListener(CellCollectionMarkPoint markPoint) {
        this.point = markPoint;
    }

    public final boolean onItemLongClick(AdapterView parent, View view,
            int position, long id) {
        point.selectedPoint = (PoiExtra) point.markPoints.get(position);
        if (point.selectedPoint != null) {
            CellCollectionMarkPointDialog dialog = new CellCollectionMarkPointDialog(point, point);
            dialog.show();
        }
        return true;
    }
    
    final CellCollectionMarkPoint point;
}
