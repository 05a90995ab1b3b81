/*
 * Binds the limit list to listItems. The first run creates a SimpleModeAdapter and sets it on
 * limitList; later runs only call notifyDataSetChanged on the existing adapter.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.adapter.SimpleModeAdapter;

final class OilAdapterUpdateRunnable implements Runnable {
   OilAdapterUpdateRunnable(CellOilPriceAndTrafficControsl controls) {
      this.controls = controls;
   }

   final CellOilPriceAndTrafficControsl controls;

   public final void run() {
      if (controls.limitAdapter == null) {
         controls.limitAdapter = new SimpleModeAdapter(controls, controls.listItems);
         controls.limitList.setAdapter(controls.limitAdapter);
      } else {
         controls.limitAdapter.notifyDataSetChanged();
      }
   }
}
