/*
 * Confirm-button handler for DatePickerDialog. It reads the year, month and day the dialog tracks
 * and builds a yyyy-MM-dd string from them. It stores that string in the editor's purchaseDate,
 * shows it in dateEdit, and then dismisses the editor's dialog.
 */
package com.uu.uueeye.uicell;

import android.view.View;

// 日期选择确认
final class DatePickerConfirmListener implements View.OnClickListener {
  final DatePickerDialog dialog;

  // 构造器
  DatePickerConfirmListener(final DatePickerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    // Converts month to one-based and pads to two digits: year 2013, month 4, day 9 gives
    // "2013-05-09". dialog.month itself stays zero-based.
    int oneBased = this.dialog.month + 1;
    String month = String.valueOf(oneBased);
    if (oneBased < 10) {
      month = "0" + oneBased;
    }
    String day = String.valueOf(this.dialog.day);
    if (this.dialog.day < 10) {
      day = "0" + this.dialog.day;
    }

    // The year is appended unpadded; month and day are already two-character strings at this
    // point.
    StringBuffer date = new StringBuffer().append(this.dialog.year)
      .append("-").append(month)
        .append("-").append(day);
    this.dialog.editor.purchaseDate = date.toString();
    this.dialog.editor.dateEdit.setText(this.dialog.editor.purchaseDate);    
    try {
      this.dialog.editor.dateEdit.setSelection(this.dialog.editor.purchaseDate
          .length());// 光标跳转到最后一个字符
    } catch (Exception e) {
      
    }
    // Nulling datePickerDialog lets VehicleInfoTouchListener build a fresh dialog on the next tap;
    // both steps happen only while it is still showing.
    if (this.dialog.editor.datePickerDialog != null
        && this.dialog.editor.datePickerDialog.isShowing()) {
      this.dialog.editor.datePickerDialog.dismiss();
      this.dialog.editor.datePickerDialog = null;
    }
  }
}
