package com.uu.uueeye.uicell.ptt;

import android.view.View;

final class PayMethodSelectListener implements View.OnClickListener {
  final CellPTTPayOrder activity;

  PayMethodSelectListener(CellPTTPayOrder activity) {
    this.activity = activity;
  }

  /**
   * Controller for both payment-method rows.  Toggles the visible check
   * icon and updates {@code paymentMethod} to whichever option the user
   * just selected.
   */
  @Override
  public final void onClick(View view) {
    // Unknown view ids change nothing. The strings set here are the exact values PayOrderTask
    // compares against.
    switch (view.getId()) {
      case 2131493663:
        activity.alipayIcon.setImageResource(2130838121);
        // A null bitmap clears the other row's check icon.
        activity.wechatIcon.setImageBitmap(null);
        activity.paymentMethod = "alipay";
        break;
      case 2131493666:
        activity.wechatIcon.setImageResource(2130838121);
        activity.alipayIcon.setImageBitmap(null);
        activity.paymentMethod = "wxpay";
        break;
    }
  }
}
