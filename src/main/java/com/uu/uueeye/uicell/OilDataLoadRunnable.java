/*
 * Loads traffic-control and fuel-price data for controls.cityInfo, using the device id and the
 * logged-in user code. The city id is turned into a string by concatenation. The two queries run
 * one after the other on the calling thread, and the results go into tomorrowLimitData and
 * todayLimitData. OilDataDoneRunnable is then posted to the UI thread to close the dialog and
 * refresh.
 */
package com.uu.uueeye.uicell;

import com.uu.model.FuelPriceResponse;
import com.uu.model.LimitResponse;
import com.uu.engine.search2.OilPriceQuery;
import com.uu.engine.search2.TrafficControlQuery;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.device.DeviceInfo;

final class OilDataLoadRunnable implements Runnable {
   OilDataLoadRunnable(CellOilPriceAndTrafficControsl controls) {
      this.controls = controls;
   }

   final CellOilPriceAndTrafficControsl controls;

   public final void run() {
      // When cityInfo is null nothing is queried or posted, so OilDataDoneRunnable never runs for
      // this call.
      if (controls.cityInfo != null) {
         LimitResponse limitResp = TrafficControlQuery.queryTrafficControls(DeviceInfo.getInstance().getDeviceId(), "" + controls.cityInfo.id, LoginManager.getInstance().getUucode());
         controls.tomorrowLimitData = limitResp;
         FuelPriceResponse fuelResp = OilPriceQuery.queryOilPrices(DeviceInfo.getInstance().getDeviceId(), "" + controls.cityInfo.id, LoginManager.getInstance().getUucode());
         controls.todayLimitData = fuelResp;
         controls.runOnUiThread(new OilDataDoneRunnable(this));
      }
   }
}
