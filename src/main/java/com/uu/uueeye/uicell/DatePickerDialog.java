/*
 * Dialog for picking the vehicle's purchase date. On creation it seeds its year, month and day
 * from the editor's purchaseDate string when one is present, then initializes the DatePicker with
 * them. DatePickerDateChangedListener keeps those fields current as the user scrolls, and
 * DatePickerConfirmListener writes them back to the editor when the button is pressed.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

// 日期选择对话
final class DatePickerDialog extends AlertDialog {
  final CellEditVehilceInfo editor;
  /**
   * These defaults are used when the editor has no purchaseDate; month is zero-based, as
   * DatePicker expects.
   */
  int                       year         = 2012;

  int                       month        = 0;

  int                       day          = 1;

  private DatePicker        datePicker;

  private Button            dateButton;

  private DatePicker.OnDateChangedListener dateChangedListener = new DatePickerDateChangedListener(this);

  private View.OnClickListener confirmListener = new DatePickerConfirmListener(this);

  protected DatePickerDialog(final CellEditVehilceInfo editor, Context context) {
    super(context, R.style.uueye_property_dialog);
    this.editor = editor;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.uueeye_ui_purchase_date);
    // 显示以前设置过的日期
    final String purchaseDate = this.editor.purchaseDate;
    if (null != purchaseDate && !"".equals(purchaseDate)) {
      // Expects the yyyy-MM-dd form the confirm handler writes, so "2013-05-09" gives year 2013,
      // month 4 after the decrement, and day 9; any other part count keeps the defaults, and a
      // non-numeric part makes parseInt throw.
      final String[] dateArray = purchaseDate.split("-");
      if (dateArray.length == 3) {
        this.year = Integer.parseInt(dateArray[0]);
        this.month = Integer.parseInt(dateArray[1]);
        this.month--;
        this.day = Integer.parseInt(dateArray[2]);
      }
    }
    final TextView titleText = (TextView) findViewById(R.id.uueeye_vehicle_setting_property_text);
    titleText.setText("设置日期");
    this.dateButton = (Button) findViewById(R.id.uueeye_ui_button_select_date);
    this.dateButton.setOnClickListener(this.confirmListener);
    this.datePicker = (DatePicker) findViewById(R.id.uueeye_ui_select_date_picker);
    this.datePicker.init(this.year, this.month, this.day, this.dateChangedListener);
  }
}
