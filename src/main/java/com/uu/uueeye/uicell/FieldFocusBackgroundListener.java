/*
 * Focus listener that sets the editor's engineNumberClearIcon background to the _p drawable when
 * the view it is attached to gains focus, and back to the _n drawable when that view loses focus.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import android.view.View;

// 焦点变化时切换背景
final class FieldFocusBackgroundListener implements View.OnFocusChangeListener {
  final CellEditVehilceInfo editor;

  // 构造器
  FieldFocusBackgroundListener(final CellEditVehilceInfo editor) {
    this.editor = editor;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      this.editor.engineNumberClearIcon
        .setBackgroundResource(R.drawable.uueyecommon_ui_clear_icon_background_p);
    } else {
      this.editor.engineNumberClearIcon
          .setBackgroundResource(R.drawable.uueyecommon_ui_clear_icon_background_n);
    }
  }
}
