/*
 * Draws the service-status panel on the messages screen from AppSession.currentUser.
 */
package com.uu.uueeye.uicell.ptt;

import android.graphics.Color;
import android.view.View;

import com.uu.uueeye.state.AppSession;

import java.util.Date;

final class MessagesViewUpdater implements Runnable {
  final CellPTTMessages messages;

  MessagesViewUpdater(CellPTTMessages messages) {
    this.messages = messages;
  }

  /**
   * Render the three states (active / not opened / expired) onto the
   * title text plus the pay button; hides the panel otherwise.
   */
  @Override
  public final void run() {
    if (AppSession.currentUser != null) {
      // Only a total of 200 is treated as a valid state; a missing user or any other total hides
      // the panel.
      if (AppSession.currentUser.getTotal() == 200) {
        // positive picks the state. A value of 0 shows the expiry date with a renew button, 1
        // offers to open the service, and 2 says it has expired. Any other value leaves the panel
        // as it was.
        if (AppSession.currentUser.getPositive() == 0) {
          messages.panel.setVisibility(View.VISIBLE);
          // getTimezoneOffset returns minutes behind UTC, so in UTC+8 it is -480 and the timestamp
          // moves forward by 480 × 60 × 1000 = 28,800,000 ms before dateFormat renders it.
          Date date = new Date(AppSession.currentUser.getTimestamp()
              - (new Date().getTimezoneOffset() * 60 * 1000));
          messages.titleText.setText("一键通服务"
              + messages.dateFormat.format(date) + "到期");
          // A negative value of 1 draws the date in the red colour; otherwise it uses the grey
          // one.
          if (AppSession.currentUser.getNegative() == 1) {
            messages.titleText.setTextColor(Color.parseColor("#e60000"));
          } else {
            messages.titleText.setTextColor(Color.parseColor("#444444"));
          }
          messages.payButton.setVisibility(View.VISIBLE);
          messages.payButton.setText("立即续费");
        } else if (AppSession.currentUser.getPositive() == 1) {
          messages.titleText.setText("您还没有开通一键通服务");
          messages.titleText.setTextColor(Color.parseColor("#444444"));
          messages.payButton.setVisibility(View.VISIBLE);
          messages.payButton.setText("立即开通");
          messages.panel.setVisibility(View.VISIBLE);
        } else if (AppSession.currentUser.getPositive() == 2) {
          messages.titleText.setText("一键通服务已经到期");
          messages.titleText.setTextColor(Color.parseColor("#e60000"));
          messages.payButton.setVisibility(View.VISIBLE);
          messages.payButton.setText("立即续费");
          messages.panel.setVisibility(View.VISIBLE);
        }
      } else {
        messages.panel.setVisibility(View.GONE);
      }
    } else {
      messages.panel.setVisibility(View.GONE);
    }
  }
}
