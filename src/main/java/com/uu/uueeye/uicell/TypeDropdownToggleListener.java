/*
 * Toggles the editor's vehicle-type popup. It first makes plateTypeLayout focusable and closes the
 * input method. If the popup is showing, it dismisses it; otherwise it waits 100 ms and opens it
 * through showVehicleTypePopup.
 */
package com.uu.uueeye.uicell;

import android.view.View;

// 车辆类别弹出
final class TypeDropdownToggleListener implements View.OnClickListener {
  final CellEditVehilceInfo editor;
  
  // 构造器
  TypeDropdownToggleListener(final CellEditVehilceInfo editor) {
    this.editor = editor;
  }
  
  @Override
  public final void onClick(View v) {
    this.editor.plateTypeLayout.setFocusable(true);
    this.editor.closeInputMethod();
    if (this.editor.vehicleTypePopup != null && this.editor.vehicleTypePopup.isShowing()) {
      this.editor.vehicleTypePopup.dismiss();
    } else {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      CellEditVehilceInfo.showVehicleTypePopup(this.editor);
    }
  }
}
