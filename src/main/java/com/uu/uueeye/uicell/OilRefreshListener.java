/*
 * Calls reloadData on the oil price and traffic activity when the bound view is tapped.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class OilRefreshListener implements View.OnClickListener {
   OilRefreshListener(CellOilPriceAndTrafficControsl controls) {
      this.controls = controls;
   }

   final CellOilPriceAndTrafficControsl controls;

   public final void onClick(View view) {
      controls.reloadData();
   }
}
