/*
 * Closes the input method and opens CellVehicleBrand for a result with request code 1;
 * VehicleTypePickListener uses code 0 for CellVehicleType, which keeps the two results apart.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

// 车辆品牌选择监听
final class VehicleBrandClickListener implements View.OnClickListener {
  final CellEditVehilceInfo editor;

  // 构造器
  VehicleBrandClickListener(final CellEditVehilceInfo editor) {
    this.editor = editor;
  }

  @Override
  public final void onClick(View v) {
    this.editor.closeInputMethod();
    final Intent intent = new Intent();
    intent.setClass(this.editor, CellVehicleBrand.class);
    this.editor.startActivityForResult(intent, 1);
  }
}
