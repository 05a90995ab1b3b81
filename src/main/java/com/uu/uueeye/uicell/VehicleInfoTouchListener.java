/*
 * Touch listener on the purchase-date field that opens a DatePickerDialog in place of typed input.
 * Every touch sets the field's input type to TYPE_NULL and closes the input method. A down
 * followed by an up creates and shows a new dialog unless one is already showing.
 */
package com.uu.uueeye.uicell;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

// 点击日期输入框时弹出日期选择对话框
final class VehicleInfoTouchListener implements View.OnTouchListener {
  final CellEditVehilceInfo editor;

  // 构造器
  VehicleInfoTouchListener(final CellEditVehilceInfo editor) {
    this.editor = editor;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    this.editor.dateEdit.setInputType(InputType.TYPE_NULL);
    this.editor.closeInputMethod();

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        // The pending flag ties an up to a down seen here, so an up with no earlier down opens
        // nothing.
        this.editor.pending = true;
        break;
      }
      case MotionEvent.ACTION_UP: {
        if (!this.editor.pending) {
          break;
        }
        if (this.editor.datePickerDialog == null
            || !this.editor.datePickerDialog.isShowing()) {
          this.editor.datePickerDialog = new DatePickerDialog(this.editor,
              this.editor);
          this.editor.datePickerDialog.show();
          this.editor.datePickerDialog.setCanceledOnTouchOutside(true);
        }
        this.editor.pending = false;
        break;
      }
    }
    // Returning false leaves the event for the field's own handling as well.
    return false;
  }
}
