/*
 * Removes every measured point through clearAllPoints when the clear button is tapped.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class MeasureClearListener implements View.OnClickListener {
   MeasureClearListener(CellMeasuringDistance distance) {
      this.distance = distance;
   }

   final CellMeasuringDistance distance;

   public final void onClick(View view) {
      distance.clearAllPoints();
   }
}
