/*
 * Reports a finished payment on the UI thread.
 */
package com.uu.uueeye.uicell.ptt;

import android.content.Intent;

import com.uu.engine.pay.PayResult;
import com.uu.uueeye.uicell.CellMainActivity;
import com.uu.uueeye.uicell.base.UIActivity;

final class PayResultTask implements Runnable {
  final PayResultListener owner;
  final PayResult response;

  PayResultTask(PayResultListener listener, PayResult result) {
    this.owner = listener;
    this.response = result;
  }

  @Override
  public final void run() {
    if ((response == null) || (!response.isSuccess())) {
      UIActivity.showToast("支付失败");
    } else if (response.getPayInfo().equals("alipay")) {
      UIActivity.showToast("支付成功，祝你使用愉快");
      // If the main activity is already open, ExitToActivity is used. Otherwise a new one is
      // started with FLAG_ACTIVITY_SINGLE_TOP.
      if (UIActivity.IsActivityOpened(CellMainActivity.class)) {
        UIActivity.ExitToActivity(CellMainActivity.class);
      } else {
        Intent intent = new Intent();
        intent.setClass(owner.activity, CellMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        owner.activity.startActivity(intent);
      }
    }
  }
}
