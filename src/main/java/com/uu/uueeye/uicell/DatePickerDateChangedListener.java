/*
 * Copies each date the user scrolls to in the DatePicker into the dialog's year, month and day
 * fields, which the confirm handler later reads; month stays zero-based as DatePicker reports it.
 */
package com.uu.uueeye.uicell;

import android.widget.DatePicker;

// 日期变化监听
final class DatePickerDateChangedListener implements DatePicker.OnDateChangedListener {
  final DatePickerDialog dialog;

  // 构造器
  DatePickerDateChangedListener(final DatePickerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onDateChanged(DatePicker view, int year, int monthOfYear,
      int dayOfMonth) {
    this.dialog.year = year;
    this.dialog.month = monthOfYear;
    this.dialog.day = dayOfMonth;
  }
}
