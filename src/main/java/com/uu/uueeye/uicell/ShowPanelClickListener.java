/*
 * Shows the map's info panel, turns on mapInfoActor's highlight when that actor exists, and sets
 * showInfo to true; it does nothing if infoContainer is null.
 */
package com.uu.uueeye.uicell;

import android.view.View;

// 显示信息面板
final class ShowPanelClickListener implements View.OnClickListener {
  final CellEeyeMap map;

  // 构造器
  ShowPanelClickListener(final CellEeyeMap map) {
    this.map = map;
  }

  @Override
  public final void onClick(View v) {
    if(null != this.map.infoContainer) {
      this.map.infoContainer.setVisibility(View.VISIBLE);
      if(null != this.map.mapInfoActor) {
        this.map.mapInfoActor.setHighlight(true);
      }
      this.map.showInfo = true; 
    }
  }
}
