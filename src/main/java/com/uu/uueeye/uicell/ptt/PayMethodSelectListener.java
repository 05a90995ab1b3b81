package com.uu.uueeye.uicell.ptt;

import android.view.View;
import com.uu.uueeye.R;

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
      case R.id.ptt_pay_order_alipay_layout:
        activity.alipayIcon.setImageResource(R.drawable.pay_select);
        // A null bitmap clears the other row's check icon.
        activity.wechatIcon.setImageBitmap(null);
        activity.paymentMethod = "alipay";
        break;
      case R.id.ptt_pay_order_wxpay_layout:
        activity.wechatIcon.setImageResource(R.drawable.pay_select);
        activity.alipayIcon.setImageBitmap(null);
        activity.paymentMethod = "wxpay";
        break;
    }
  }
}
