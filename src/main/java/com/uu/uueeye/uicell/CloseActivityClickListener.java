/*
 * Click handler that calls the editor's closeInputMethod and then finishes the editor activity, so
 * input is closed while the screen is still active.
 */
package com.uu.uueeye.uicell;

import android.view.View;

// 关闭车辆信息UI
final class CloseActivityClickListener implements View.OnClickListener {
  final CellEditVehilceInfo editor;
  
  // 构造器
  CloseActivityClickListener(final CellEditVehilceInfo editor) {
    this.editor = editor;
  }

  @Override
  public final void onClick(View v) {
    this.editor.closeInputMethod();
    this.editor.finish();
  }
}
