/*
 * Closes the vehicle type activity on click, going back to the previous screen.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class VehicleTypeFinishListener implements View.OnClickListener {
   VehicleTypeFinishListener(CellVehicleType type) {
      this.type = type;
   }

   final CellVehicleType type;

   public final void onClick(View view) {
      type.finish();
   }
}
