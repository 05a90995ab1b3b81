/*
 * Posted by PriceQueryTask when its query throws; it closes the progress dialog and shows a
 * network error toast.
 */
package com.uu.uueeye.uicell.ptt;

import com.uu.uueeye.uicell.base.UIActivity;

final class PriceQueryFailedTask implements Runnable {
  final PriceQueryTask owner;

  PriceQueryFailedTask(PriceQueryTask task) {
    this.owner = task;
  }

  @Override
  public final void run() {
    UIActivity.closeDialog();
    UIActivity.showToast("网络错误,刷新失败");
  }
}
