/*
 * Closes the oil price and traffic control activity on click, going back to the previous activity
 * in the stack.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class FinishOilListener implements View.OnClickListener {
   FinishOilListener(CellOilPriceAndTrafficControsl controls) {
      this.controls = controls;
   }

   final CellOilPriceAndTrafficControsl controls;

   public final void onClick(View view) {
      controls.finish();
   }
}
