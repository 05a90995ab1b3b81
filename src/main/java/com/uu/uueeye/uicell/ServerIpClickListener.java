/*
 * Click handler that opens the CellServerIP screen, using the CellDoLog activity as the Intent's
 * context.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

// IP服务设置
final class ServerIpClickListener implements View.OnClickListener {
  final CellDoLog doLog;
  
  // 构造器
  ServerIpClickListener(final CellDoLog doLog) {
    this.doLog = doLog;
  }
  
  @Override
  public final void onClick(View v) {
    final Intent intent = new Intent(this.doLog, CellServerIP.class);
    this.doLog.startActivity(intent);
  }
}
