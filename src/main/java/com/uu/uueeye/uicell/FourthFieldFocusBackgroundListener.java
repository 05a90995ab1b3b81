/*
 * Focus listener that switches the editor's plateClearIcon background to the _p drawable while the
 * watched view has focus, and to the _n drawable once it loses focus.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import android.view.View;

// 焦点变化时切换背景
final class FourthFieldFocusBackgroundListener implements View.OnFocusChangeListener {
  final CellEditVehilceInfo editor;
  
  // 构造器
  FourthFieldFocusBackgroundListener(final CellEditVehilceInfo editor) {
    this.editor = editor;
  }
  
  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      this.editor.plateClearIcon.setBackgroundResource(R.drawable.uueyecommon_ui_clear_icon_background_p);
    } else {
      this.editor.plateClearIcon.setBackgroundResource(R.drawable.uueyecommon_ui_clear_icon_background_n);
    }
  }
}
