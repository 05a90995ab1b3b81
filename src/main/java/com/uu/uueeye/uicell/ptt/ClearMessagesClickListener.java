/*
 * Opens the clear-all confirmation from the messages screen.
 */
package com.uu.uueeye.uicell.ptt;

import android.view.View;

final class ClearMessagesClickListener implements View.OnClickListener {
  final CellPTTMessages messages;

  ClearMessagesClickListener(CellPTTMessages messages) {
    this.messages = messages;
  }

  @Override
  public final void onClick(View view) {
    // Any earlier dialog still held in dialogHelper is dismissed before the field is replaced, so
    // confirmations do not stack.
    if ((messages.dialogHelper != null) && (messages.dialogHelper.isShowing())) {
      messages.dialogHelper.dismiss();
    }
    messages.dialogHelper = new ClearMessagesDialog(messages, messages);
    messages.dialogHelper.show();
  }
}
