/*
 * Opens CellCollectionMarkPointOnMap for a tapped mark-point row. The whole markPoints list is
 * handed over through ListStore.setFirstList before the activity starts. The intent itself carries
 * only the row position, plus sourceType when the launching intent had one.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.uueeye.state.ListStore;

final class MarkPointItemClickListener implements AdapterView.OnItemClickListener {

    MarkPointItemClickListener(CellCollectionMarkPoint markPoint) {
        this.point = markPoint;
    }

    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        ListStore.setFirstList(point.markPoints);
        Intent intent = new Intent();
        intent.putExtra("position", position);
        int sourceType = point.getIntent().getIntExtra("sourceType", 0);
        // 0 is the default for a missing extra, so a sourceType of 0 is never forwarded.
        if(sourceType!=0){
            intent.putExtra("sourceType", sourceType);
        }
        intent.setClass(point, CellCollectionMarkPointOnMap.class);
        point.startActivity(intent);
    }
    final CellCollectionMarkPoint point;
}
