/*
 * Starts order creation from the pay-order screen.
 */
package com.uu.uueeye.uicell.ptt;

import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.state.AppSession;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

final class PayButtonClickListener implements View.OnClickListener {
  final CellPTTPayOrder activity;

  PayButtonClickListener(CellPTTPayOrder activity) {
    this.activity = activity;
  }

  /**
   * Kicks off payment order creation on a background thread when online
   * and goods are selected; ignores clicks while a payment is running.
   */
  @Override
  public final void onClick(View view) {
    // paying is the guard shared with the result tasks. It is set here before any check, and every
    // path that does not start PayOrderTask resets it at once. Otherwise AlipayResultTask,
    // WxpayResultTask or PayFailedTask resets it after the thread finishes.
    if (!activity.paying) {
      activity.paying = true;
      if (DisplayUtil.isNetworkAvailable()) {
        // userSettings holds the goods loaded for the pay screen. Without it there is nothing to
        // order, so the click is dropped with no message.
        if ((AppSession.userSettings != null)) {
          String pleaseWait = activity.getResources().getString(R.string.please_wait);
          String paying = activity.getResources().getString(R.string.searching_please_wait);
          UIActivity.showDialog(activity, pleaseWait, paying, true, true, null);
          new Thread(new PayOrderTask(this)).start();
        } else {
          activity.paying = false;
        }
      } else {
        UIActivity.showToast(R.string.no_network_to_pay);
        activity.paying = false;
      }
    }
  }
}
