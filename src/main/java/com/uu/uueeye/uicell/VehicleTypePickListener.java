/*
 * Item-click handler for the vehicle-type popup. The first two rows set plateTypeName from
 * vehicleTypes along with a fixed plateTypeCode. The third row opens CellVehicleType for a result
 * with request code 0. The popup is dismissed in every case.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// 车辆类别选择
final class VehicleTypePickListener implements AdapterView.OnItemClickListener {
  final CellEditVehilceInfo editor;

  // 构造器
  VehicleTypePickListener(final CellEditVehilceInfo editor) {
    this.editor = editor;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    switch (position) {
      case 0: {
        this.editor.plateTypeName = this.editor.vehicleTypes[0];
        // The codes run opposite to position: row 0 stores "02" and row 1 stores "01".
        this.editor.plateTypeCode = "02";
        this.editor.plateTypeText.setText(this.editor.plateTypeName);
        break;
      }

      case 1: {
        this.editor.plateTypeName = this.editor.vehicleTypes[1];
        this.editor.plateTypeCode = "01";
        this.editor.plateTypeText.setText(this.editor.plateTypeName);
        break;
      }

      case 2: {
        final Intent intent = new Intent();
        intent.setClass(this.editor, CellVehicleType.class);
        this.editor.startActivityForResult(intent, 0);
        break;
      }
    }
    this.editor.vehicleTypePopup.dismiss();
  }
}
