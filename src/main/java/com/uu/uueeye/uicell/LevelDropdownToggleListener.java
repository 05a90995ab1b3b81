/*
 * Toggles the editor's fuel popup. It first makes fuelLayout focusable and closes the input
 * method. If the popup is showing, it dismisses it; otherwise it waits 100 ms and opens the popup
 * through showFuelPopup.
 */
package com.uu.uueeye.uicell;

import android.view.View;

// 下拉列表弹出
final class LevelDropdownToggleListener implements View.OnClickListener {
  final CellEditVehilceInfo editor;

  // 构造器
  LevelDropdownToggleListener(final CellEditVehilceInfo editor) {
    this.editor = editor;
  }

  @Override
  public final void onClick(View v) {
    this.editor.fuelLayout.setFocusable(true);
    this.editor.closeInputMethod();
    if (this.editor.fuelPopup != null && this.editor.fuelPopup.isShowing()) {
      this.editor.fuelPopup.dismiss();
    } else {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      CellEditVehilceInfo.showFuelPopup(this.editor);
    }
  }
}
