/*
 * Turns a server-signed order into an Alipay payment on the UI thread, after PayOrderTask fetched
 * it in the background. Every order field is copied from the response except the total fee, which
 * comes from the goods stored in AppSession.userSettings.
 */
package com.uu.uueeye.uicell.ptt;

import com.uu.engine.pay.alipay.AlipayPayer;
import com.uu.engine.pay.alipay.OrderInfo;
import com.uu.engine.user.evaluation.PayOrder;
import com.uu.uueeye.state.AppSession;
import com.uu.uueeye.uicell.base.UIActivity;

final class AlipayResultTask implements Runnable {
  final PayOrderTask owner;
  final PayOrder response;

  AlipayResultTask(PayOrderTask task, PayOrder response) {
    this.owner = task;
    this.response = response;
  }

  @Override
  public final void run() {
    // The progress dialog opened by PayButtonClickListener is closed first, whatever the outcome.
    UIActivity.closeDialog();
    if ((response != null) && (response.getStatusCode() == 200)) {
      OrderInfo info = new OrderInfo();
      info.setBody(response.getBody());
      info.setNotifyUrl(response.getNotifyUrl());
      info.setOutTradeNo(response.getOutTradeNo());
      info.setPartner(response.getPartner());
      info.setSellerId(response.getSeller());
      info.setSign(response.getSign());
      info.setSignType(response.getSignType());
      info.setSubject(response.getSubject());
      info.setTotalFee(AppSession.userSettings.getPrice());
      AlipayPayer payer = new AlipayPayer(
          owner.owner.activity,
          owner.owner.activity.paymentCallback);
      payer.pay(info);
    } else {
      UIActivity.showToast("支付失败");
    }
    // Reset on both branches so PayButtonClickListener accepts the next click.
    owner.owner.activity.paying = false;
  }
}
