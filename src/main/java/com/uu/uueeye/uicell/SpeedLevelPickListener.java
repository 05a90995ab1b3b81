/*
 * Item-click handler for the fuel popup: it copies the picked fuelTypes entry into fuelName and
 * fuelText, stores a one-based fuelIndex, and dismisses fuelPopup.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.AdapterView;

// 下拉列表选项选择
final class SpeedLevelPickListener implements AdapterView.OnItemClickListener {
  final CellEditVehilceInfo editor;

  // 构造器
  SpeedLevelPickListener(final CellEditVehilceInfo editor) {
    this.editor = editor;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // Each case stores position plus one, so position 2 picks fuelTypes[2] and sets fuelIndex to
    // 3; any position past 3 changes nothing but still dismisses the popup.
    switch (position) {
      case 0: {
        this.editor.fuelName = this.editor.fuelTypes[0];
        this.editor.fuelIndex = 1;
        this.editor.fuelText.setText(this.editor.fuelName);
        break;
      }

      case 1: {
        this.editor.fuelName = this.editor.fuelTypes[1];
        this.editor.fuelIndex = 2;
        this.editor.fuelText.setText(this.editor.fuelName);
        break;
      }

      case 2: {
        this.editor.fuelName = this.editor.fuelTypes[2];
        this.editor.fuelIndex = 3;
        this.editor.fuelText.setText(this.editor.fuelName);
        break;
      }

      case 3: {
        this.editor.fuelName = this.editor.fuelTypes[3];
        this.editor.fuelIndex = 4;
        this.editor.fuelText.setText(this.editor.fuelName);
        break;
      }
    }
    this.editor.fuelPopup.dismiss();
  }
}
