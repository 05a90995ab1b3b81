/*
 * Starts the city data load at most once at a time. needsRefresh is set before the background
 * thread starts and cleared by OilCityLoadResultRunnable on failure, so taps are ignored while it
 * is true. A wait dialog stays up until the result runnable closes it.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import com.uu.uueeye.R;

final class OilLoadClickListener implements View.OnClickListener {
   OilLoadClickListener(CellOilPriceAndTrafficControsl controls) {
      this.controls = controls;
   }

   final CellOilPriceAndTrafficControsl controls;

   public final void onClick(View view) {
      if (!controls.needsRefresh) {
         controls.needsRefresh = true;
         CellOilPriceAndTrafficControsl.showDialog(controls, controls.getString(R.string.please_wait), controls.getString(R.string.loading_city_data), true, false, null);
         new Thread(new OilCityLoadRunnable(this)).start();
      }
   }
}
