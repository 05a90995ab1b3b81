/*
 * Flips the static CellDoLog.timeEnabled flag, which is shared by all instances, then mirrors it
 * on the activity's timeBox and passes it to MapView's debug-view switch.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.solvevel.android.maps.MapView;

// 是否显示调试信息
final class DebugViewClickListener implements View.OnClickListener {
  final CellDoLog doLog;

  // 构造器
  DebugViewClickListener(final CellDoLog doLog) {
    this.doLog = doLog;
  }

  @Override
  public final void onClick(View v) {
    CellDoLog.timeEnabled = !CellDoLog.timeEnabled;
    this.doLog.timeBox.setChecked(CellDoLog.timeEnabled);
    MapView.setDebugViewShowFlag(CellDoLog.timeEnabled);
  }
}
