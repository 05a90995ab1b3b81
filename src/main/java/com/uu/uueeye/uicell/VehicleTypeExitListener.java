/*
 * Leaves the vehicle type screen by passing the map activity class from MapState to
 * UIActivity.ExitToActivity.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;
import com.uu.uueeye.uicell.base.UIActivity;

final class VehicleTypeExitListener implements View.OnClickListener {
   VehicleTypeExitListener(CellVehicleType type) {
      this.type = type;
   }

   final CellVehicleType type;

   public final void onClick(View view) {
      UIActivity.ExitToActivity(MapState.getMapClass());
   }
}
