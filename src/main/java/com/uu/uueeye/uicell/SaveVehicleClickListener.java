/*
 * Save-button handler for the vehicle editor. It validates input through checkAndSaveInput. If the
 * data was modified, it starts SaveVehicleTask on a new thread behind a wait dialog. If nothing
 * was modified, it finishes with result code 1. A failed check leaves the screen open.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import android.content.Intent;
import android.view.View;

final class SaveVehicleClickListener implements View.OnClickListener {
  final CellEditVehilceInfo editor;
  
  // 构造器
  SaveVehicleClickListener(final CellEditVehilceInfo editor) {
    this.editor = editor;
  }
  
  @Override
  public final void onClick(View v) {
    this.editor.closeInputMethod();
    // dataChanged serves as a guard while this handler runs and is reset at the end, whatever the
    // check returned.
    if(!this.editor.dataChanged) {
      this.editor.dataChanged = true;
      final boolean checkResult = CellEditVehilceInfo.checkAndSaveInput(this.editor);
      if(checkResult && this.editor.modified) {
        CellEditVehilceInfo.showDialog(this.editor, this.editor.getString(R.string.uueeye_ui_string_save_vehicle_info),
            this.editor.getString(R.string.uueeye_common_ui_please_wait), true, false, null);
        new Thread(new SaveVehicleTask(this)).start();
      } else if(checkResult && !this.editor.modified) {
        final Intent intent = new Intent();
        this.editor.setResult(1, intent);
        this.editor.finish();
      }
      this.editor.dataChanged = false;
    }
  }
}
