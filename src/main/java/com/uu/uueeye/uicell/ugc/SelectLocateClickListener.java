/*
 * Recentres the CellPlaceSelectView map on the position stored in the view's lat and lon, and does
 * nothing if the map view is null.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

import com.solvevel.android.maps.animation.element.PositionElement;
import com.solvevel.android.util.GeoPoint;
import com.uu.uueeye.uicell.base.CellViewBase;

final class SelectLocateClickListener implements View.OnClickListener {

    final CellPlaceSelectView selectView;
    
    SelectLocateClickListener(CellPlaceSelectView selectView) {
        this.selectView = selectView;
    }
    
    @Override
    public final void onClick(View v) {
        if (selectView.mapView != null) {
            // The location overlay is a static field of CellViewBase, so its centre mode is
            // changed for every view that shares it.
            CellViewBase.myLocationOverlay.setCenterMode((byte) 0);
            selectView.mapView.stopAnimation(PositionElement.class);
            selectView.mapView.setOffsetToCenter(0, 0);
            // The GeoPoint is built with lat before lon.
            selectView.mapView.getController().setCenter(
                                            new GeoPoint(selectView.lat, selectView.lon));
            // updateCentreActor runs last, after the offset is reset and the centre has moved.
            selectView.updateCentreActor();
        }
    }

}
