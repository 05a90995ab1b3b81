package com.uu.uueeye.uicell;

import android.view.View;

// 关闭列表
final class ListCloseClickListener implements View.OnClickListener {
  final CellEeyeList  list;
  
  // 构造器
  ListCloseClickListener(final CellEeyeList list) {
    this.list = list;
  }
  
  @Override
  public final void onClick(View v) {
    // Closes the list without setting a result.
    this.list.finish();
  }
}
