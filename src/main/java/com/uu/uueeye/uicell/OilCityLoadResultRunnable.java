/*
 * Handles the result of the city load started by OilLoadClickListener, on the UI thread. It first
 * closes the wait dialog. On success it opens CellSearchCitySetting for a result, with
 * comeFromType 0 and request code 0.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;

import com.uu.uueeye.uicell.base.UIActivity;

final class OilCityLoadResultRunnable implements Runnable {
   OilCityLoadResultRunnable(OilCityLoadRunnable parent, boolean loaded) {
      this.parent = parent;
      this.loaded = loaded;
   }

   final OilCityLoadRunnable parent;
   final boolean loaded;

   public final void run() {
      CellOilPriceAndTrafficControsl.closeDialog();
      if (loaded) {
         Intent intent = new Intent();
         intent.setClass(parent.clickHandler.controls, CellSearchCitySetting.class);
         intent.putExtra("comeFromType", 0);
         parent.clickHandler.controls.startActivityForResult(intent, 0);
      } else {
         // On failure, clearing needsRefresh lets the load button accept taps again before the
         // error toast is shown. On success the flag is left true.
         parent.clickHandler.controls.needsRefresh = false;
         UIActivity.showToast("城市数据加载失败,请稍后重试");
      }
   }
}
