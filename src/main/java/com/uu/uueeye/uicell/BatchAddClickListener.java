/*
 * Click handler that launches the CellBatchAddLog screen, using the CellDoLog activity it was
 * built with as the Intent's context.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

// 批量添加数据
final class BatchAddClickListener implements View.OnClickListener {
  final CellDoLog doLog;
  
  // 构造器
  BatchAddClickListener(final CellDoLog doLog) {
    this.doLog = doLog;
  }
  
  @Override
  public final void onClick(View v) {
    final Intent intent = new Intent(this.doLog, CellBatchAddLog.class);
    this.doLog.startActivity(intent);
  }
}
