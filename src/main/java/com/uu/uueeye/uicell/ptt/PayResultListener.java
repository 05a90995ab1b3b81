/*
 * Callback handed to the Alipay and WeChat payers. It forwards each result to the UI thread as a
 * PayResultTask so toasts and navigation run there.
 */
package com.uu.uueeye.uicell.ptt;

import com.uu.engine.pay.PayCallback;
import com.uu.engine.pay.PayResult;

final class PayResultListener implements PayCallback {
  final CellPTTPayOrder activity;

  PayResultListener(CellPTTPayOrder activity) {
    this.activity = activity;
  }

  @Override
  public final void onPay(PayResult result) {
    activity.runOnUiThread(new PayResultTask(this, result));
  }
}
