/*
 * Item-click handler for the plate-region popup: it dismisses the popup and shows
 * plateRegions[position] in plateRegionText, so the list rows must follow the array's order.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.AdapterView;

// 车牌区域选择
final class ItemPickListener implements AdapterView.OnItemClickListener {
  final CellEditVehilceInfo editor;

  // 构造器
  ItemPickListener(final CellEditVehilceInfo editor) {
    this.editor = editor;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    this.editor.plateRegionPopup.dismiss();
    this.editor.plateRegionText.setText(this.editor.plateRegions[position]);
  }
}
