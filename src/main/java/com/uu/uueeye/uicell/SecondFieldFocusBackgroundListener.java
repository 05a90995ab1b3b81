/*
 * Focus listener that gives the editor's dateIcon the _p background while the attached view holds
 * focus, and the _n background once focus moves elsewhere.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import android.view.View;

// 焦点变化时切换背景
final class SecondFieldFocusBackgroundListener implements View.OnFocusChangeListener {
  final CellEditVehilceInfo editor;
  
  // 构造器
  SecondFieldFocusBackgroundListener(final CellEditVehilceInfo editor) {
    this.editor = editor;
  }
  
  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      this.editor.dateIcon.setBackgroundResource(R.drawable.uueyecommon_ui_clear_icon_background_p);
    } else {
      this.editor.dateIcon.setBackgroundResource(R.drawable.uueyecommon_ui_clear_icon_background_n);
    }
  }
}
