/*
 * Closes the distance measuring activity on click, returning to the activity beneath it in the
 * back stack.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class FinishMeasureListener implements View.OnClickListener {
   FinishMeasureListener(CellMeasuringDistance distance) {
      this.distance = distance;
   }

   final CellMeasuringDistance distance;

   public final void onClick(View view) {
      distance.finish();
   }
}
