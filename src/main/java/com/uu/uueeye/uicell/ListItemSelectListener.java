/*
 * When a row is picked, the handler passes its position to applySelection. It then returns the
 * list's selectedCode and selectedValue to the caller as the "type" and "speed" extras with
 * RESULT_OK, and finishes the list.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// 列表选择监听
final class ListItemSelectListener implements AdapterView.OnItemClickListener {
  final CellEeyeList  list;
  
  // 构造器
  ListItemSelectListener(final CellEeyeList list) {
    this.list = list;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    CellEeyeList.applySelection(this.list, position);
    final Intent i = new Intent();
    i.putExtra("type", this.list.selectedCode);
    i.putExtra("speed", this.list.selectedValue);
    this.list.setResult(Activity.RESULT_OK, i);
    this.list.finish();
  }
}
