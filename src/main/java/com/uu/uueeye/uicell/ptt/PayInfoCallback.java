/*
 * Applies the goods list fetched for the pay screen on the UI thread.
 */
package com.uu.uueeye.uicell.ptt;

import android.view.View;

import com.uu.engine.user.evaluation.GoodsListResponse;
import com.uu.engine.user.evaluation.OrderItem;
import com.uu.uueeye.state.AppSession;
import com.uu.uueeye.uicell.base.UIActivity;

final class PayInfoCallback implements Runnable {
  final LoadPayInfoTask owner;
  final GoodsListResponse response;

  PayInfoCallback(LoadPayInfoTask task, GoodsListResponse response) {
    this.owner = task;
    this.response = response;
  }

  @Override
  public final void run() {
    UIActivity.closeDialog();
    if ((response != null) && (response.getStatusCode() == 200)) {
      // Only the first item is used. It becomes both the screen's payInfo and
      // AppSession.userSettings, which the pay button checks and the order tasks read for the
      // goods id and price.
      if ((response.getItems() != null) && (response.getItems().size() > 0)
          && (response.getItems().get(0) != null)) {
        owner.pay.serviceTime = response.getServiceTime();
        owner.pay.payInfo = (OrderItem) response.getItems().get(0);
        AppSession.userSettings = owner.pay.payInfo;
        CellPTTPay.showPayInfo(owner.pay);
      } else {
        // An empty list or a non-200 status shows payLayout without filling in pay info.
        owner.pay.payLayout.setVisibility(View.VISIBLE);
      }
    } else {
      owner.pay.payLayout.setVisibility(View.VISIBLE);
    }
  }
}
