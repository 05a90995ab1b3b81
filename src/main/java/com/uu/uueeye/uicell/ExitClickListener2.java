/*
 * Click handler that exits to the map screen, passing MapState's current map class to
 * UIActivity.ExitToActivity.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;
import com.uu.uueeye.uicell.base.UIActivity;

// 列表退出监听
final class ExitClickListener2 implements View.OnClickListener {
  final CellEeyeList list;
  
  // 构造器
  ExitClickListener2(final CellEeyeList list) {
    this.list = list;
  }
  
  @Override
  public final void onClick(View v) {
    UIActivity.ExitToActivity(MapState.getMapClass());
  }
}
