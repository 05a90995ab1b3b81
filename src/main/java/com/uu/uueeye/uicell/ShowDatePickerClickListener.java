/*
 * Opens the plate-region popup through showPlateRegionPopup after closing the input method, but
 * only when the popup is null or not showing, so a tap while it is open does nothing.
 */
package com.uu.uueeye.uicell;

import android.view.View;

// 弹出车牌区域选择
final class ShowDatePickerClickListener implements View.OnClickListener {
  final CellEditVehilceInfo editor;

  // 构造器
  ShowDatePickerClickListener(final CellEditVehilceInfo editor) {
    this.editor = editor;
  }

  @Override
  public final void onClick(View v) {
    if (this.editor.plateRegionPopup == null
        || !this.editor.plateRegionPopup.isShowing()) {
      this.editor.closeInputMethod();
      CellEditVehilceInfo.showPlateRegionPopup(this.editor);
    }
  }
}
