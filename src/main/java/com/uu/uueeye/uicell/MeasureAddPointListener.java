/*
 * Centres the measuring map on a chosen point. That point is the user's location when the location
 * overlay is in centre mode 1, and otherwise the map view's current centre. The chosen point is
 * wrapped in a new GeoPoint before it is passed to centerMap.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.solvevel.android.util.GeoPoint;

final class MeasureAddPointListener implements View.OnClickListener {
   MeasureAddPointListener(CellMeasuringDistance distance) {
      this.distance = distance;
   }

   final CellMeasuringDistance distance;

   public final void onClick(View view) {
      GeoPoint point = CellMeasuringDistance.myLocationOverlay.getCenterMode() == 1 ? new GeoPoint(CellMeasuringDistance.myLocationOverlay.getMyLocation()) : distance.mapView.getMapCenter();
      distance.centerMap(new GeoPoint(point));
   }
}
