/*
 * Background step of the city load. It reloads CityData away from the UI thread, then posts the
 * boolean result to the UI thread as an OilCityLoadResultRunnable.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.address.CityData;

final class OilCityLoadRunnable implements Runnable {
   OilCityLoadRunnable(OilLoadClickListener clickHandler) {
      this.clickHandler = clickHandler;
   }

   final OilLoadClickListener clickHandler;

   public final void run() {
      boolean result = CityData.reload();
      clickHandler.controls.runOnUiThread(new OilCityLoadResultRunnable(this, result));
   }
}
