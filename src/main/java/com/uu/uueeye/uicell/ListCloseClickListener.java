/*
 * Close handler shared by two screens; whichever constructor is used leaves the other field null.
 * With a route list it exits to MapState's map class through
 * CellSearchBusRouteList.ExitToActivity; otherwise it finishes the CellEeyeList activity.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

// 关闭列表
final class ListCloseClickListener implements View.OnClickListener {
  final CellEeyeList  list;
  final CellSearchBusRouteList routeList;
  
  // 构造器
  ListCloseClickListener(final CellEeyeList list) {
    this.list = list;
    this.routeList = null;
  }

  ListCloseClickListener(CellSearchBusRouteList routeList) {
    this.list = null;
    this.routeList = routeList;
  }
  
  @Override
  public final void onClick(View v) {
    if (this.routeList != null) {
      CellSearchBusRouteList.ExitToActivity(MapState.getMapClass());
      return;
    }
    this.list.finish();
  }
}
