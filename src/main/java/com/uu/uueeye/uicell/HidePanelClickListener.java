/*
 * Hides the map's info panel, turns off mapInfoActor's highlight when that actor exists, and sets
 * showInfo to false; it does nothing if infoContainer is null.
 */
package com.uu.uueeye.uicell;

import android.view.View;

// 隐藏信息面板
final class HidePanelClickListener implements View.OnClickListener {
  final CellEeyeMap map;

  // 构造器
  HidePanelClickListener(final CellEeyeMap map) {
    this.map = map;
  }

  @Override
  public final void onClick(View v) {
    if(null != this.map.infoContainer) {
      this.map.infoContainer.setVisibility(View.GONE);
      if(null != this.map.mapInfoActor) {
        this.map.mapInfoActor.setHighlight(false);
      }
      this.map.showInfo = false; 
    }
  }
}
