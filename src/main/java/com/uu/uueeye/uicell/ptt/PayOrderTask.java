/*
 * Worker that requests order data for the chosen payment method and posts exactly one task back to
 * the UI thread.
 */
package com.uu.uueeye.uicell.ptt;

import com.uu.engine.user.evaluation.EvaluationSync;
import com.uu.engine.user.evaluation.PayOrder;
import com.uu.engine.user.evaluation.ServerMessage;
import com.uu.uueeye.state.AppSession;

final class PayOrderTask implements Runnable {
  final PayButtonClickListener owner;

  PayOrderTask(PayButtonClickListener owner) {
    this.owner = owner;
  }

  /**
   * Asks the backend to create a signed order for the selected payment
   * channel.  Routes the result to the matching result task depending on
   * which channel was chosen.
   */
  @Override
  public final void run() {
    try {
      // "alipay" asks getPayOrder for a signed order, and "wxpay" asks getPrepayInfo. A null or
      // other value posts PayFailedTask. Each posted task resets paying, so the pay button is
      // released on every outcome.
      if ((owner.activity.paymentMethod != null) && (owner.activity.paymentMethod.equals("alipay"))) {
        PayOrder result = EvaluationSync.getInstance().getPayOrder(
            AppSession.userSettings.getGoodsId(),
            owner.activity.paymentMethod);
        owner.activity.runOnUiThread(new AlipayResultTask(this, result));
      } else if ((owner.activity.paymentMethod != null) && (owner.activity.paymentMethod.equals("wxpay"))) {
        ServerMessage result = EvaluationSync.getInstance().getPrepayInfo(
            AppSession.userSettings.getGoodsId(),
            owner.activity.paymentMethod);
        owner.activity.runOnUiThread(new WxpayResultTask(this, result));
      } else {
        owner.activity.runOnUiThread(new PayFailedTask(this));
      }
    } catch (Exception e) {
      e.printStackTrace();
      owner.activity.runOnUiThread(new PayFailedTask(this));
    }
  }
}
