package com.uu.uueeye.uicell.ptt;

import com.uu.uueeye.uicell.base.UIActivity;

/**
 * Posted when no known payment method was chosen or the order request throws; it also releases
 * the paying guard.
 */
final class PayFailedTask implements Runnable {
  final PayOrderTask owner;

  PayFailedTask(PayOrderTask owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    UIActivity.closeDialog();
    UIActivity.showToast("支付失败");
    owner.owner.activity.paying = false;
  }
}
