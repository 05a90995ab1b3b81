/*
 * Applies the service state fetched by PriceQueryTask on the UI thread.
 */
package com.uu.uueeye.uicell.ptt;

import com.uu.engine.user.evaluation.EvaluationItem;
import com.uu.uueeye.state.AppSession;
import com.uu.uueeye.uicell.base.UIActivity;

final class PriceQueryResultTask implements Runnable {
  final PriceQueryTask owner;
  final EvaluationItem price;

  PriceQueryResultTask(PriceQueryTask task, EvaluationItem price) {
    this.owner = task;
    this.price = price;
  }

  @Override
  public final void run() {
    UIActivity.closeDialog();
    // A non-null item becomes the session's current user, the screen's payInfo becomes the session
    // goods, and refreshFreeTrial redraws. A null item shows the same error as a thrown query.
    if (price != null) {
      AppSession.currentUser = price;
      AppSession.userSettings = owner.activity.payInfo;
      owner.activity.refreshFreeTrial();
    } else {
      UIActivity.showToast("网络错误,刷新失败");
    }
  }
}
