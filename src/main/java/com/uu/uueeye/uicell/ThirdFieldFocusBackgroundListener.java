/*
 * Focus listener that changes the editor's plateNumberContainer background to the _p drawable on
 * gaining focus, and restores the _n drawable when focus is lost.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import android.view.View;

// 焦点变化时切换背景
final class ThirdFieldFocusBackgroundListener implements View.OnFocusChangeListener {
  final CellEditVehilceInfo editor;
  
  // 构造器
  ThirdFieldFocusBackgroundListener(final CellEditVehilceInfo editor) {
    this.editor = editor;
  }
  
  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      this.editor.plateNumberContainer.setBackgroundResource(R.drawable.uueyecommon_ui_clear_icon_background_p);
    } else {
      this.editor.plateNumberContainer.setBackgroundResource(R.drawable.uueyecommon_ui_clear_icon_background_n);
    }
  }
}
