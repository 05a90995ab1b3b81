/*
 * Returns from the distance measuring screen to the map activity class that MapState reports. When
 * MapState returns null nothing happens. Any exception from the lookup or the navigation is caught
 * and dropped.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class ExitToActivityListener implements View.OnClickListener {
   ExitToActivityListener(CellMeasuringDistance distance) {
      this.distance = distance;
   }

   final CellMeasuringDistance distance;

   public final void onClick(View view) {
      try {
         Class mapClass = MapState.getMapClass();
         if (mapClass != null) {
            CellMeasuringDistance.ExitToActivity(mapClass);
         }
      } catch (Exception ex) {
         // silently ignored
      }
   }
}
