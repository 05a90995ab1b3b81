/*
 * Starts a WeChat payment on the UI thread from the prepay message that PayOrderTask fetched.
 */
package com.uu.uueeye.uicell.ptt;

import com.uu.engine.pay.wxpay.WxPayer;
import com.uu.engine.user.evaluation.ServerMessage;
import com.uu.uueeye.uicell.base.UIActivity;

final class WxpayResultTask implements Runnable {
  final PayOrderTask owner;
  final ServerMessage response;

  WxpayResultTask(PayOrderTask task, ServerMessage response) {
    this.owner = task;
    this.response = response;
  }

  @Override
  public final void run() {
    UIActivity.closeDialog();
    // A code of 200 passes the whole response to WxPayer; anything else only shows a failure
    // toast.
    if ((response != null) && (response.getCode() == 200)) {
      WxPayer payer = new WxPayer(
          owner.owner.activity,
          owner.owner.activity.paymentCallback);
      payer.pay(response);
    } else {
      UIActivity.showToast("支付失败");
    }
    // Reset on both branches so the pay button accepts the next click.
    owner.owner.activity.paying = false;
  }
}
